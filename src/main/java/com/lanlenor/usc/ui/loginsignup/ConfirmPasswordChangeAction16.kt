/*
 * Handles confirm-password edits by storing the typed text in shared Compose state.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.runtime.MutableState

internal class ConfirmPasswordChangeAction16(
    private val confirmPasswordText: MutableState<String>,
    private val isPasswordError: MutableState<Boolean>
) : Function1<String, Unit> {
    override fun invoke(
        text: String
    ) = run {
        confirmPasswordText.value = text
        // Any edit sets the error flag back to false, even when the new text equals the old one.
        isPasswordError.value = false
    }
}
