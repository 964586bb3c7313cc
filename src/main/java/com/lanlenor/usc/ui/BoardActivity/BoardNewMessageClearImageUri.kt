/*
 * Clears the shared NimageUri state by setting it to null.
 */
package com.lanlenor.usc.ui.BoardActivity

private object BoardNewMessageClearImageUri : () -> Unit {
    override fun invoke() {
        NimageUri.value = null
    }
}
