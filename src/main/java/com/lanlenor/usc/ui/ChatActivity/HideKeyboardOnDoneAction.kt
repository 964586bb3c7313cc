/*
 * Keyboard action callback that hides the software keyboard, and does nothing when the controller
 * is null.
 */
package com.lanlenor.usc.ui.ChatActivity

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class HideKeyboardOnDoneAction(private val keyboardController: SoftwareKeyboardController?) :
    Function1<KeyboardActionScope, Unit> {
    override fun invoke(p1: KeyboardActionScope) {
        keyboardController?.hide()
    }
}
