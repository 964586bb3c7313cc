/*
 * Text-change callback that stores the new first name and clears its error flag without validating
 * the value.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.runtime.MutableState

class SignupFirstNameChangeHandler(
    private val firstNameText: MutableState<String>,
    private val isFirstNameError: MutableState<Boolean>,
) : (String) -> Unit {

    override fun invoke(newValue: String) {
        firstNameText.value = newValue
        isFirstNameError.value = false
    }
}
