/*
 * Click handler that inverts the shared flag that PasswordVisibilityButton reads to choose its
 * icon.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.runtime.MutableState

class TogglePasswordVisibility(private val pwdIcon: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { pwdIcon.value = !pwdIcon.value }
}
