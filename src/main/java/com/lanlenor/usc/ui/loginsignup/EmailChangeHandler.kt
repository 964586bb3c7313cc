/*
 * Email text-change callback that stores the typed value and resets the error flag, so any error
 * clears as soon as the user edits the field.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.runtime.MutableState

class EmailChangeHandler(private val emailText: MutableState<String>, private val isError: MutableState<Boolean>) : (String) -> Unit {
    override fun invoke(it: String) {
        emailText.value = it
        isError.value = false
    }
}
