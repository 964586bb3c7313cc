/*
 * Moves focus to the next focusable element when the keyboard's Next action fires. The action
 * scope it receives is not used.
 */
package com.lanlenor.usc.ui.ProfileActivity

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

private class ImeNextFocusHandler(private val localFocusManager: FocusManager): Function1<KeyboardActionScope, Unit> {
    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        localFocusManager.moveFocus(FocusDirection.Next)
    }
}
