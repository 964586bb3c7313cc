/*
 * Text-change callback that stores the new last name and clears its error flag without validating
 * the value.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.runtime.MutableState

class SignupLastNameChangeHandler(
    private val lastNameText: MutableState<String>,
    private val isLastNameError: MutableState<Boolean>,
    ) : (String) -> Unit {

    override fun invoke(newValue: String) {
        lastNameText.value = newValue
        isLastNameError.value = false
    }
}
