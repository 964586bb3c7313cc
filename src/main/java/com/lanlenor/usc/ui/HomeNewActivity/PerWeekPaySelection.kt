/*
 * Stores the per-week label as the shown pay choice, then closes the pay-by dialog as a callback.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import com.lanlenor.usc.R

class PerWeekPaySelection(
    private val activity: HomeJobPostActivity
): () -> Unit {
    override fun invoke() {
        activity.jobShowPaySelection.value = activity.getString(R.string.per_week)
        activity.showPayByDialog.value = false
    }

}
