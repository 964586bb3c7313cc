/*
 * Installs long-press detection on a pointer input scope. Each long press is handed to
 * CopyMessageOnLongPress for the given message, clipboard and context.
 */
package com.lanlenor.usc

import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.ClipboardManager
import com.lanlenor.usc.module.model.bean.Board.Boards
import kotlin.jvm.internal.Ref

internal class MessageLongPressDetector(
    private val clipboardManager: ClipboardManager,
    private val messageList: Boards,
    private val context: Ref.ObjectRef<Context>,
) {
  /**
   * Suspends while detectTapGestures listens, so it must run inside a pointer input coroutine.
   * Only onLongPress is supplied, so this detector does not handle plain taps or double taps.
   */
  suspend fun detect(scope: PointerInputScope) =
      scope.detectTapGestures(
          onLongPress = CopyMessageOnLongPress(clipboardManager, messageList, context)
      )
}
