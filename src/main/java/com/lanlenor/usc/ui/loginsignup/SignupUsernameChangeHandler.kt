/*
 * Text-change callback for a username that stores the text and recomputes its error flag on every
 * change.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.runtime.MutableState

import com.lanlenor.usc.module.classes.LOG

class SignupUsernameChangeHandler(
    private val usernameText: MutableState<String>,
    private val isUsernameError: MutableState<Boolean>
) : (String) -> Unit {

    override fun invoke(newValue: String) {
        usernameText.value = newValue
        // The three checks are OR-ed together: fewer than 6 characters, any character other than
        // ASCII letters and digits, or more than 20 characters sets the error; "user_01" fails
        // only the character check.
        isUsernameError.value = usernameText.value.length < 6
        isUsernameError.value = isUsernameError.value || !usernameText.value.matches("[a-zA-Z0-9]+".toRegex())
        isUsernameError.value = isUsernameError.value || usernameText.value.length > 20
        LOG.d("USER_NAME --> ${usernameText.value.matches("[a-zA-Z0-9]+".toRegex())}")
    }
}
