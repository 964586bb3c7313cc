/*
 * Two send callbacks for the board chat. Each formats the current instant in UTC, then either
 * uploads the pending image or pushes a map with the text message as a new child of its database
 * reference. SendMessageAction uses messageState, imageUri and dbBoard. NSendMessageAction uses
 * NmessageState, NimageUri and NdbBoard, and it also stores the sender's name and, when a reply is
 * pending, a replyOf object.
 */
package com.lanlenor.usc.ui.BoardActivity

import android.content.Context
import android.os.Build
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.model.bean.Board.Boards
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.HashMap
import kotlin.jvm.internal.Ref

class SendMessageAction(
    private val context: Context,
    private val filepath: Ref.ObjectRef<String>,
    private val profileImage: String,
    private val chatSender: String
) :
    () -> Unit {
    override fun invoke() {
        var dateTime = ""
        // Below API 26 the date stays empty, and a text message is then pushed with an empty date
        // string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The local time is converted to the same instant in UTC and then formatted with the
            // pattern from resources.
            dateTime = LocalDateTime.now()
                .atZone(ZoneId.systemDefault())
                .withZoneSameInstant(ZoneId.of("UTC"))
                .toOffsetDateTime()
                .format(DateTimeFormatter.ofPattern(context.getString(R.string.output_date_format)))
            LOG.d("DATE_TIME --> $dateTime")
        }

        // Whitespace-only text with no image sends nothing. A pending image takes priority, so
        // typed text is neither pushed nor cleared on that path.
        if (messageState.value.trim().isNotEmpty() || imageUri.value != null) {
            if (imageUri.value != null) {
                // filepath is a shared Ref, so the path is read at send time and reflects any
                // value set after this action was built.
                BoardUploadImage(context, filepath.element).execute()
            } else {
                val mapMessage = HashMap<String, Any>()
                mapMessage["date"] = dateTime.uppercase()
                mapMessage["profileURL"] = profileImage
                mapMessage["senderId"] = chatSender
                mapMessage["text"] = messageState.value
                mapMessage["photoURL"] = ""
                dbBoard.push().setValue(mapMessage)
                // The input is cleared only on the text path, right after the write call is
                // issued.
                messageState.value = ""
            }
        }
    }
}

internal class NSendMessageAction(private val context: Context,
                                private val filepath: Ref.ObjectRef<String>,
                                 private val profileImage: String,
                                 private val chatSender: String,
                                 private val chatSenderName: String
): () -> Unit {
    override fun invoke() {

        var mDate = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val pstDateTime = LocalDateTime.now().atZone(ZoneId.systemDefault())
                .withZoneSameInstant(ZoneId.of("UTC")).toOffsetDateTime()

            val pstDtf = DateTimeFormatter.ofPattern(context.getString(R.string.output_date_format))
            mDate = pstDateTime.format(pstDtf)
            LOG.d("DATE_TIME --> $mDate")
        }
        // Uses the same rule as above: whitespace-only text with no image sends nothing, and an
        // image goes to NBoardUploadImage instead of being pushed as text.
        if (NmessageState.value.trim().isNotEmpty() || NimageUri.value != null) {
            if (NimageUri.value != null) {
                NBoardUploadImage(context, filepath.element).execute()
            } else {
                val mHashMap = HashMap<String, Any>()
                mHashMap["date"] = mDate.uppercase()
                mHashMap["profileURL"] = profileImage
                mHashMap["senderId"] = chatSender
                mHashMap["text"] = NmessageState.value
                mHashMap["photoURL"] = ""
                mHashMap["userName"] = chatSenderName

                // The reply fields held in shared state are copied into a ReplayOf object stored
                // under "replyOf", which is spelled differently from the class name.
                if(isReply.value){
                    val replayOf = Boards.ReplayOf()
                    replayOf.messageId = replyMessageId
                    replayOf.senderId = replySenderId
                    replayOf.text = replyMessage
                    replayOf.userName = replyUserName
                    replayOf.photoURL = replyImage

                    mHashMap["replyOf"] = replayOf
                }

                NdbBoard.push().setValue(mHashMap)
                NmessageState.value = ""
                // The reply flag is reset only here, so an image send leaves a pending reply in
                // place for the next text message.
                isReply.value = false
            }
        }
    }
}
