/*
 * Checkbox callback that stores the new checked value and copies it into the activity's
 * rememberLogin state, keeping the two in step.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.runtime.MutableState

class RememberCheckedChange(private val checkedState: MutableState<Boolean>, private val activity: LoginActivity) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        checkedState.value = it
        activity.rememberLogin.value = checkedState.value
    }
}
