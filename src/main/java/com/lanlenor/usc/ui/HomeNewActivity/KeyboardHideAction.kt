/*
 * Hides the software keyboard when used as a keyboard action; the action scope is unused and a
 * null controller does nothing.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class KeyboardHideAction(
    private val keyboardController: SoftwareKeyboardController?,
) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(scope: KeyboardActionScope) {
        keyboardController?.hide()
    }
}
