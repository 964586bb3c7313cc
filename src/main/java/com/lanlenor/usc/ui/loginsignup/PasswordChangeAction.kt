/*
 * Text-change handler for the password field that writes the new text into shared Compose state.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.runtime.MutableState

internal class PasswordChangeAction(
    private val passwordText: MutableState<String>,
    private val isPasswordError: MutableState<Boolean>
) : Function1<String, Unit> {
    override fun invoke(
        text: String
    ) = run {
        passwordText.value = text
        // Each edit also sets the password error flag to false.
        isPasswordError.value = false
    }
}
