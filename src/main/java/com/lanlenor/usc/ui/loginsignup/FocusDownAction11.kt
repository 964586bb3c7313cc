/*
 * Keyboard action that moves focus downward to the next focusable element.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

internal class FocusDownAction11(private val focusManager: FocusManager) :
    Function1<KeyboardActionScope, Unit> {
    /**
     * The Boolean from moveFocus is discarded by the trailing Unit, so the invoke result stays
     * Unit.
     */
    override fun invoke(
        scope: KeyboardActionScope
    ) = run { focusManager.moveFocus(FocusDirection.Down); Unit }
}
