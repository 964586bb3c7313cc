/*
 * Keyboard action callback that only hides the soft keyboard; with a null controller it does
 * nothing.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class HideKeyboardOnAction(private val keyboardController: SoftwareKeyboardController?) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(p1: KeyboardActionScope) {
        keyboardController?.hide()
    }
}
