/*
 * Hides the reply by setting the activity's isReply to false.
 */
package com.lanlenor.usc.ui.ChatActivity

internal class ClearReplyAction(private val activity: ChatMessageActivity) :
    Function0<Unit> {
    override fun invoke() {
        activity.isReply.value = false
    }
}
