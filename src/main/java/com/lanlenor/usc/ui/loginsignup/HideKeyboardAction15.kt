/*
 * Keyboard action that hides the software keyboard.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.SoftwareKeyboardController

@ExperimentalComposeUiApi
internal class HideKeyboardAction15(private val keyboardController: SoftwareKeyboardController?) :
    Function1<KeyboardActionScope, Unit> {
    /**
     * With a null controller the safe call does nothing; the trailing Unit turns the nullable
     * result of the safe call into plain Unit.
     */
    override fun invoke(scope: KeyboardActionScope) = run { keyboardController?.hide(); Unit }
}
