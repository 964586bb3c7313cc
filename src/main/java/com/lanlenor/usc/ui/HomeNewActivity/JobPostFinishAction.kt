/*
 * Callback that closes the job-post activity by calling finish() on it.
 */
package com.lanlenor.usc.ui.HomeNewActivity


internal class JobPostFinishAction(private val activity: HomeJobPostActivity) : Function0<Unit> {
    override fun invoke() {
        activity.finish()
    }
}
