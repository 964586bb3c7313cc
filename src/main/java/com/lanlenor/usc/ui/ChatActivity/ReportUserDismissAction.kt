/*
 * Closes the report dialog without reporting anyone when invoked.
 */
package com.lanlenor.usc.ui.ChatActivity

class ReportUserDismissAction(
    private val activity: ChatMessageActivity
) : () -> Unit {
    override fun invoke() {
        activity.showReportDialog.value = false
    }
}
