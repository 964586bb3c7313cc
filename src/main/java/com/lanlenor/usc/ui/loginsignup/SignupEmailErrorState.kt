/*
 * Each invocation creates a separate mutable Compose boolean state, initially false.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object SignupEmailErrorState : () -> MutableState<Boolean> {
    override fun invoke() = mutableStateOf(false)
}
