/*
 * Selecting report issue stores that localized label in typeSelection, then hides the dialog
 * through showDialog.
 */
package com.lanlenor.usc.ui.FeedbackActivity

import com.lanlenor.usc.R

class FeedbackTypeDialogReportAction(private val activity: FeedbackActivity) : () -> Unit {
    override fun invoke() {
        activity.typeSelection.value = activity.getString(R.string.report_issue)
        activity.showDialog.value = false
    }
}
