/*
 * Long-press handler for a message that copies the message text to the clipboard, shows a
 * confirmation toast and logs the clipboard contents. The press position it receives is not used.
 */
package com.lanlenor.usc

import android.content.Context
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.model.bean.Board.Boards
import kotlin.jvm.internal.Ref

internal class CopyMessageOnLongPress(
    private val clipboardManager: ClipboardManager,
    private val messageList: Boards,
    private val context: Ref.ObjectRef<Context>,
) : (Offset) -> Unit {
    override fun invoke(it: Offset) {
        clipboardManager.setText(AnnotatedString(messageList.text))
        // The Context is read from the Ref holder when the press happens, so it uses whichever
        // Context the holder has at that moment.
        Utility.showToast(context.element, context.element.getString(R.string.copy_message))
        // Reads the clipboard back only for logging; a null result prints as "null".
        LOG.d("TAG_onLongPress:${clipboardManager.getText()}")
    }
}
