/*
 * Keyboard action handler that moves focus to the next element below, so the keyboard's action key
 * steps from one field to the one after it; the scope argument is unused.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

class MoveFocusDownAction(private val focusManager: FocusManager) : (KeyboardActionScope) -> Unit {
    override fun invoke(keyboardActionScope: KeyboardActionScope) { focusManager.moveFocus(FocusDirection.Down) }
}
