/*
 * Click handler that sets isMyJob, sets the selection label to the localized my-jobs text and
 * closes the dialog.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import com.lanlenor.usc.R

class MyJobSelectMine(private val activity: JobBoardFilterActivity) : () -> Unit {
    override fun invoke() {
        activity.isMyJob = true
        activity.myJobSelection.value = activity.getString(R.string.my_jobs)
        activity.showMyJobDialog.value = false
    }

}
