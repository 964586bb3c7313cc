/*
 * Resets the job type filter to the all-job-types string resource, closes the job type dialog and
 * clears the selected job id.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import com.lanlenor.usc.R

import kotlin.Unit
import kotlin.jvm.internal.Lambda

class JobTypeResetAction constructor(
    private val activity: JobBoardFilterActivity) :
    Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        activity.jobTypeSelection.value = activity.getString(R.string.all_job_types)
        activity.showJobTypeDialog.value = false
        activity.selectedJobId = ""
    }
}
