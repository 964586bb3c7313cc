/*
 * Handles each edit of the chat message by storing the new text, launching a scroll to the newest
 * message, and writing this sender's typing flag under the chat's typingIndicator node.
 */
package com.lanlenor.usc.ui.ChatActivity

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.lanlenor.usc.module.classes.LOG
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OnMessageChangedHandler(private val scope: CoroutineScope,
                              private val activity: ChatMessageActivity,
                              private val messageState: MutableState<String>,
                              private val popularListState: LazyListState): (String) -> Unit {
    override fun invoke(value: String) {
        messageState.value = value
        scope.launch {
            scrollToLastMessage(activity, popularListState)
        }
        // A blank or whitespace-only chat id skips the database write entirely.
        if (activity.chatId.value.trim().isNotEmpty()){
            if (messageState.value.trim().isNotEmpty()) {
                activity.db.child(activity.chatId.value).child("typingIndicator").child(activity.chatSender).setValue("1")
                LOG.d("Chat_sender ${activity.db.child(activity.chatId.value).child("typingIndicator").child(activity.chatSender)}")
            }else{
                // Whitespace-only text also lands here and writes "0", so spaces alone do not mark
                // the sender as typing.
                activity.db.child(activity.chatId.value).child("typingIndicator").child(activity.chatSender).setValue("0")
            }
        }
    }
}
