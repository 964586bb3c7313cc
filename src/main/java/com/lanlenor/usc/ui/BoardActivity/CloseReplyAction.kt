/*
 * Callback object that closes reply mode by setting shared isReply to false.
 */
package com.lanlenor.usc.ui.BoardActivity

object CloseReplyAction:()->Unit {
    override fun invoke() {
        isReply.value=false
    }
}
