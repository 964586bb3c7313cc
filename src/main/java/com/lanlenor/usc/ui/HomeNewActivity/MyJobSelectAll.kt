/*
 * Click handler that clears isMyJob, sets the selection label to the localized all-jobs text and
 * closes the dialog.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import com.lanlenor.usc.R

class MyJobSelectAll(private val activity: JobBoardFilterActivity) : () -> Unit {
    override fun invoke() {
        activity.isMyJob = false
        activity.myJobSelection.value = activity.getString(R.string.all_jobs)
        activity.showMyJobDialog.value = false
    }
}
