/*
 * Closes the report dialog, then asks the activity to report the user.
 */
package com.lanlenor.usc.ui.ChatActivity

class ReportUserConfirmAction(
    private val activity: ChatMessageActivity
) : () -> Unit {
    override fun invoke() {
        activity.showReportDialog.value = false
        activity.reportUser()
    }
}
