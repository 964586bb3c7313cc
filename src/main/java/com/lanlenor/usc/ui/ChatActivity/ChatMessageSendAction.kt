/*
 * Sends the text in messageState as a chat message each time this object is invoked as a
 * no-argument function, and does nothing when that text is blank. A send calls NotificationSend,
 * adds the text to the activity's recent list, formats a UTC timestamp, then writes under the
 * chat's node in activity.db. With no loaded messages it first builds the chat node with both user
 * ids and typing indicators; otherwise it updates lastMessage and lastDate and pushes the message.
 * Both paths then clear the input, drop reply mode and scroll the list.
 */
package com.lanlenor.usc.ui.ChatActivity

import android.content.Context
import android.os.Build

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.model.bean.Chats.Chats

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ChatMessageSendAction(
    private val context: Context,
    private val activity: ChatMessageActivity,
    private val coroutineScope: CoroutineScope,
    private val popularListState: LazyListState,
    private val messageState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Trimming only decides whether to send; the stored and pushed text is the untrimmed
        // messageState.value, so "  hi " goes out with its spaces, while "   " sends nothing.
        val trimmed = messageState.value.trim()
        if (trimmed.isNotEmpty()) {
            // With no messages loaded the chat is new: its id, the current epoch time in
            // milliseconds as a decimal string, is set first, so the push and the recent-chat
            // call send it.
            if (activity.messagesList.size == 0) activity.chatId.value = System.currentTimeMillis().toString()
            // Built after the chat id is settled, so a new chat's first notification carries the
            // freshly made id.
            val notificationSend = NotificationSend(
                context,
                messageState.value,
                activity.deviceToken,
                activity.chatSender,
                activity.chatId.value,
                activity.chatNotification
            )
            notificationSend.execute()
            activity.addRecentNewList(messageState.value)
            var dtString = ""
            // java.time needs API 26; on older devices dtString stays empty, so the stored dates
            // are blank.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val formatter = DateTimeFormatter.ofPattern(context.getString(R.string.output_date_format))
                // Takes the local wall-clock time, moves it to the same instant in UTC, and
                // formats it with the pattern from resources.
                dtString = LocalDateTime.now().atZone(ZoneId.systemDefault())
                    .withZoneSameInstant(ZoneId.of("UTC")).toOffsetDateTime()
                    .format(formatter)
                LOG.d("DATE_TIME --> $dtString")
            }
            // Locale.ROOT keeps the upper-casing independent of the device language; only the
            // existing-chat message map uses this value, while the other date writes use dtString.
            val finalDateTimeString = dtString.uppercase(Locale.ROOT)
            LOG.d("DATE_CHAT -->$finalDateTimeString")
            // A non-empty list means the chat node already exists, so only its summary fields and
            // the new message are written; an empty list means the node is created below.
            if (activity.messagesList.size > 0) {
                val map = hashMapOf<String, Any>(
                    "chatId" to activity.chatId.value,
                    "date" to finalDateTimeString,
                    "isEnded" to true,
                    "isError" to false,
                    "isReceived" to false,
                    "isSent" to true,
                    "isTyping" to false,
                    "localPath" to "",
                    "isRead" to false,
                    "receiverId" to activity.chatReceiver,
                    "receiverURL" to "",
                    "senderId" to activity.chatSender,
                    "senderName" to "",
                    "senderURL" to "",
                    "text" to messageState.value,
                    "videoURL" to ""
                )
                // The quoted message's id, text and user name go into the map only while reply
                // mode is on.
                if (activity.isReply.value) {
                    val replyOf = Chats.MessagesList.ReplayOf()
                    replyOf.id = activity.replyId.value
                    replyOf.text = activity.replyMessage.value
                    replyOf.userName = activity.replyUserName.value
                    map["replyOf"] = replyOf
                }
                activity.db.child(activity.chatId.value).child("lastMessage")
                    .setValue(messageState.value)
                activity.db.child(activity.chatId.value).child("lastDate")
                    .setValue(dtString)
                // push() adds a fresh child under messages on every send, so earlier messages are
                // not overwritten.
                activity.db.child(activity.chatId.value).child("messages").push()
                    .setValue(map)
                // Cleared only after the map and lastMessage have read the text.
                messageState.value = ""
                // The sender's typing indicator is reset to "0" once the message is written.
                activity.db.child(activity.chatId.value).child("typingIndicator").child(activity.chatSender)
                    .setValue("0")
            } else {
                val chatIdFinal = activity.chatId.value
                val map = hashMapOf<String, Any>(
                    "chatId" to chatIdFinal,
                    "date" to dtString,
                    "isEnded" to true,
                    "isError" to false,
                    "isReceived" to false,
                    "isSent" to true,
                    "isRead" to false,
                    "isTyping" to false,
                    "localPath" to "",
                    "receiverId" to activity.chatReceiver,
                    "receiverURL" to "",
                    "senderId" to activity.chatSender,
                    "senderName" to "",
                    "senderURL" to "",
                    "text" to messageState.value,
                    "videoURL" to ""
                )
                if (activity.isReply.value) {
                    val replyOf = Chats.MessagesList.ReplayOf()
                    replyOf.id = activity.replyId.value
                    replyOf.text = activity.replyMessage.value
                    replyOf.userName = activity.replyUserName.value
                    map["replyOf"] = replyOf
                }
                // chatRef points at the new chat node, and the writes below are
                // relative to it.
                val chatRef = activity.db.child(chatIdFinal)
                chatRef.child("userId1").setValue(activity.chatSender)
                chatRef.child("userId2").setValue(activity.chatReceiver)
                // Both typing indicators start at "0"; later sends reset only the sender's.
                chatRef.child("typingIndicator").child(activity.chatSender)
                    .setValue("0")
                chatRef.child("typingIndicator").child(activity.chatReceiver)
                    .setValue("0")
                chatRef.child("lastMessage").setValue(messageState.value)
                chatRef.child("lastDate").setValue(dtString)
                chatRef.child("messages").push().setValue(map)
                messageState.value = ""
            }
            // Reset after either branch so the next message is not sent as a reply.
            activity.isReply.value = false
            coroutineScope.launch {
                // Bring the newly sent message into view
                popularListState.animateScrollToItem(activity.messagesList.size)
            }
        }
    }
}
