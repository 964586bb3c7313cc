/*
 * Text-change callback for an email field: it stores the new text, then recomputes the error flag
 * from the platform's email-address pattern, so the flag follows every edit.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.runtime.MutableState

import com.lanlenor.usc.module.classes.LOG

class SignupEmailChangeHandler(
    private val emailText: MutableState<String>,
    private val isEmailError: MutableState<Boolean>
) : (String) -> Unit {

    override fun invoke(newValue: String) {
        emailText.value = newValue
        isEmailError.value = false
        LOG.d("MATCH --> ${android.util.Patterns.EMAIL_ADDRESS.matcher(emailText.value).matches()}")
        isEmailError.value = !android.util.Patterns.EMAIL_ADDRESS.matcher(emailText.value).matches()
    }
}
