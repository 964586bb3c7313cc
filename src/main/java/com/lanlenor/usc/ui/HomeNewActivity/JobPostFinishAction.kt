package com.lanlenor.usc.ui.HomeNewActivity

import kotlin.jvm.functions.Function0

/**
 * Closes the job post screen by finishing the host activity.
 */
internal class JobPostFinishAction(private val activity: HomeJobPostActivity) : Function0<Unit> {
    override fun invoke() {
        activity.finish()
    }
}
