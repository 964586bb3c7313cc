/*
 * Opens ZoomImageActivity to show the message's photo, passing its URL as an intent extra. The
 * activity starts without a transition animation.
 */
package com.lanlenor.usc

import android.content.Context
import android.content.Intent
import com.lanlenor.usc.module.model.bean.Board.Boards
import com.lanlenor.usc.ui.FullScreenImageActivity.ZoomImageActivity
import kotlin.jvm.internal.Ref

internal class OpenZoomImageAction(
    private val context: Ref.ObjectRef<Context>,
    private val messageList: Boards,
) : () -> Unit {
  override fun invoke() {
    val intent = Intent(context.element, ZoomImageActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    // The receiving activity has to read the extra under the same "ImageURL" key.
    intent.putExtra("ImageURL", messageList.photoURL)
    // The Context is taken from the Ref holder at invocation time.
    context.element.startActivity(intent)
  }
}
