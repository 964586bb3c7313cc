/*
 * Text-change callback that writes each new value into the shared messageState.
 */
package com.lanlenor.usc.ui.BoardActivity

object MessageStateUpdater : (String) -> Unit {
    override fun invoke(newValue: String) {
        messageState.value = newValue
    }
}
