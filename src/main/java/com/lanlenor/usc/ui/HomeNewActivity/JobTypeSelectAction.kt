/*
 * Applies one job type entry as the filter: its name becomes the shown selection, its type_id
 * becomes the selected id, and the job type dialog closes.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.model.bean.jobBoard.GetJobType

import kotlin.Unit
import kotlin.jvm.internal.Lambda

/*=======================================================
Selects a job type and closes the job type dialog
=========================================================*/

class JobTypeSelectAction constructor(
    private val activity: JobBoardFilterActivity,
    private val list: GetJobType.JobTypeList
) :
    Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        activity.jobTypeSelection.value = list.name
        activity.showJobTypeDialog.value = false
        activity.selectedJobId = list.type_id
        // This runs after the assignment, so the log shows the id that was stored.
        LOG.d("Selected_JOB_ID --> " + activity.selectedJobId)
    }
}
