/*
 * Keyboard action handler that hides the software keyboard; if the controller is null, invoking it
 * does nothing.
 */
package com.lanlenor.usc.ui.ProfileActivity

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class HideKeyboardOnAction(
    private val keyboardController: SoftwareKeyboardController?
) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        keyboardController?.hide()
    }
}
