package com.lanlenor.usc.ui.HomeNewActivity

/**
 * Action to show the job type dialog.
 */
internal class ShowJobTypeDialogAction(private var activity: HomeJobPostActivity) :
    () -> Unit {
    /**
     * Only ever sets the flag to true; this action never hides the dialog.
     */
    override fun invoke() {
        activity.showJobTypeDialog.value = true
    }
}
