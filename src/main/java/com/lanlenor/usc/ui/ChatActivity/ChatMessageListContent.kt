/*
 * Renders a chat conversation as a scrolling list and loads older messages on request. The
 * composable invoke draws one row per entry of chatMessage, and a tap on a row writes the reply
 * fields on ChatMessageActivity. A LaunchedEffect watches isRefreshing: once something sets it
 * true, it asks the activity to load more, clears the flag and scrolls popularListState. The list
 * state, message list and flag all come from the caller and are shared with the activity.
 */
package com.lanlenor.usc.ui.ChatActivity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanlenor.usc.MessageListItem
import com.lanlenor.usc.MessageListItemRight
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.model.bean.Chats.Chats

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ChatMessageListContent(
    private val popularListState: LazyListState,
    private val chatMessage: SnapshotStateList<Chats.MessagesList>,
    private val activity: ChatMessageActivity,
    private val coroutineScope: CoroutineScope,
    private val isRefreshing: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Keys are null, so rows are identified by position, and inserting messages before a row
        // shifts its index.
        LazyColumn(
            modifier = Modifier.padding(10.dp),
            state = popularListState,
            verticalArrangement = Arrangement.Top,
            content = {
                val items = chatMessage
                items(
                    count = items.size,
                    key = null
                ) { index ->
                    val chat = items[index]
                    // Messages from activity.chatSender use the right-hand layout, all others the
                    // left one; a tap on either fills the reply state, named after the author.
                    if (chat.senderId.equals(activity.chatSender)) {
                        MessageListItemRight(messageList = chat) {
                            // To do when click on item
                            activity.isReply.value = true
                            // Each tap sets isReply together with the id, text and name;
                            // ClearReplyAction resets only isReply and leaves the other three as
                            // they were.
                            activity.replyId.value = chat.key
                            activity.replyMessage.value = chat.text
                            // sharedPrefs must be non-null when a right-hand row is tapped, or the
                            // !! throws.
                            activity.replyUserName.value = activity.sharedPrefs!!.getString(activity, "full_name", "").toString()
                        }
                    } else {
                        MessageListItem(messageList = chat) {
                            // To do when click on item
                            activity.isReply.value = true
                            activity.replyId.value = chat.key
                            activity.replyMessage.value = chat.text
                            activity.replyUserName.value = activity.fullName
                        }
                    }
                }

            }
        )
        // The effect restarts on every change of the flag, so setting it false below starts a new
        // run that does nothing.
        LaunchedEffect(key1 = isRefreshing.value) {
            if (isRefreshing.value) {
                activity.onLoadMoreMessage()
                // Clearing the flag here lets a later SetRefreshingTrue trigger the next load.
                isRefreshing.value = false
                // These lines only log; LIST_SIZE_NEW is messagesList size minus chatList size, so
                // 60 and 40 log 20.
                val listSize = activity.messagesList.size
                LOG.d("LIST_SIZE_OLD --> $listSize")
                val listOldSize = activity.chatList.size
                LOG.d("LIST_SIZE_NEW --> ${listSize - listOldSize}")
                // The scroll runs in coroutineScope rather than in the effect, so the restart
                // caused by clearing the flag cannot cancel it during the delay.
                coroutineScope.launch {
                    delay(10)
                    popularListState.animateScrollToItem(39)
                }
            }
        }
    }
}
