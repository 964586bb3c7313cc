/*
 * Stores the by-jobs label as the shown pay choice, then closes the pay-by dialog as a callback.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import com.lanlenor.usc.R

class ByJobsPaySelection(
    private val activity: HomeJobPostActivity
): () -> Unit {
    override fun invoke() {
        activity.jobShowPaySelection.value = activity.getString(R.string.by_jobs)
        activity.showPayByDialog.value = false
    }

}
