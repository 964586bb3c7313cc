/*
 * When the keyboard action fires, it shifts focus one step forward in the FocusManager's traversal
 * order, using FocusDirection.Next.
 */
package com.lanlenor.usc.ui.ProfileActivity

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

internal class MoveFocusNextActionB(
    private val focusManager: FocusManager
) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        focusManager.moveFocus(FocusDirection.Next)
    }
}
