/*
 * Keyboard-action callback identical to SignupFocusNextAction: it ignores its argument and moves
 * focus downward via the focus manager.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

class SignupFocusNextAction3(
    private val localFocusManager: FocusManager
) : (KeyboardActionScope) -> Unit {

    override fun invoke(p1: KeyboardActionScope) {
        localFocusManager.moveFocus(FocusDirection.Down)
    }
}
