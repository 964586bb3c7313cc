/*
 * Submit handler for the signup form. It re-validates every field from the shared Compose states
 * and writes each error flag. Only when the email, password, confirmation and username checks all
 * pass, and the network is available, does it call RegisterApi on the activity with the entered
 * values.
 */
package com.lanlenor.usc.ui.loginsignup

import android.app.Activity
import android.util.Patterns

import androidx.compose.runtime.MutableState

import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.usc.module.classes.LOG

class SignupValidateAction(
    private val mContext: Activity,
    private val signUpActivity: SignUpActivity,
    private val isConfirmPwdError: MutableState<Boolean>,
    private val emailText: MutableState<String>,
    private val isEmailError: MutableState<Boolean>,
    private val firstNameText: MutableState<String>,
    private val isFirstNameError: MutableState<Boolean>,
    private val lastNameText: MutableState<String>,
    private val isLastNameError: MutableState<Boolean>,
    private val passwordText: MutableState<String>,
    private val isPasswordError: MutableState<Boolean>,
    private val usernameText: MutableState<String>,
    private val isUsernameError: MutableState<Boolean>,
    private val confirmPwdText: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        // The email flag is assigned from emptiness here, so this must come before the pattern
        // check, which can only raise it.
        isEmailError.value = emailText.value.isEmpty()
        isFirstNameError.value = firstNameText.value.isEmpty()
        isLastNameError.value = lastNameText.value.isEmpty()
        // A password shorter than 4 characters, including an empty one, raises its flag.
        if (passwordText.value.length < 4) isPasswordError.value = true
        if (passwordText.value.isEmpty()) isPasswordError.value = true
        if (usernameText.value.length < 6) isUsernameError.value = true
        if (usernameText.value.isEmpty()) isUsernameError.value = true

        if (!Patterns.EMAIL_ADDRESS.matcher(emailText.value).matches())
            isEmailError.value = true

        // Username rules match the change handler, 6 to 20 ASCII letters or digits; "ab12" fails
        // on length.
        if (usernameText.value.length > 20) isUsernameError.value = true
        if (!usernameText.value.matches("[a-zA-Z0-9]+".toRegex())) isUsernameError.value = true

        // Recomputed on each submit: any difference, including letter case, raises the flag, while
        // two empty values count as matching.
        isConfirmPwdError.value = passwordText.value != confirmPwdText.value

        LOG.d("_ERROR --> ${isEmailError.value} ___${isPasswordError.value} __${isUsernameError.value} __${isConfirmPwdError.value}")

        // Only the email, password, confirmation and username flags block submission, and only the
        // email error shows a toast.
        if (isEmailError.value || isPasswordError.value || isConfirmPwdError.value || isUsernameError.value) {
            if (isEmailError.value)
                Utility.showToast(signUpActivity, "Please enter valid email address")
        } else {
            // With no network, nothing happens here: no request is sent and no message is shown.
            if (Utility.isNetworkAvailable(mContext))
                signUpActivity.RegisterApi(
                    emailText.value,
                    passwordText.value,
                    usernameText.value,
                    firstNameText.value,
                    lastNameText.value
                )
        }
    }
}
