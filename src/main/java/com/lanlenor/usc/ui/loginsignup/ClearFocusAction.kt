/*
 * Keyboard action handler that removes focus from whichever element holds it; the scope argument
 * is ignored.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

class ClearFocusAction(private val focusManager: FocusManager) : (KeyboardActionScope) -> Unit {
    override fun invoke(keyboardActionScope: KeyboardActionScope) { focusManager.clearFocus() }
}
