package com.lanlenor.usc.ui.BoardActivity

import android.content.Context
import android.os.Build
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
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
        // Below API 26 no timestamp is built, so dateTime stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dateTime = LocalDateTime.now()
                .atZone(ZoneId.systemDefault())
                .withZoneSameInstant(ZoneId.of("UTC"))
                .toOffsetDateTime()
                .format(DateTimeFormatter.ofPattern(context.getString(R.string.output_date_format)))
            LOG.d("DATE_TIME --> $dateTime")
        }

        // Sends nothing when the text is blank and no image is chosen. Whitespace-only text counts
        // as blank.
        if (messageState.value.trim().isNotEmpty() || imageUri.value != null) {
            // A chosen image wins: the text message is skipped and messageState is not cleared
            // here.
            if (imageUri.value != null) {
                BoardUploadImage(context, filepath.element).execute()
            } else {
                val mapMessage = HashMap<String, Any>()
                mapMessage["date"] = dateTime.uppercase()
                mapMessage["profileURL"] = profileImage
                mapMessage["senderId"] = chatSender
                // Stores the untrimmed text, though emptiness was checked on the trimmed text.
                mapMessage["text"] = messageState.value
                mapMessage["photoURL"] = ""
                dbBoard.push().setValue(mapMessage)
                messageState.value = ""
            }
        }
    }
}
