/*
 * Keyboard action that moves focus downward to the next focusable element.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

internal class FocusDownAction1(private val focusManager: FocusManager) :
    Function1<KeyboardActionScope, Unit> {
    /**
     * moveFocus returns a Boolean, so the trailing Unit makes the result match Function1's Unit
     * type.
     */
    override fun invoke(
        scope: KeyboardActionScope
    ) = run { focusManager.moveFocus(FocusDirection.Down); Unit }
}
