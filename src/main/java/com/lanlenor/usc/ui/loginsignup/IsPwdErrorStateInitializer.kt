/*
 * Factory that returns a fresh Boolean state starting at false, so each caller gets its own
 * password error flag.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object IsPwdErrorStateInitializer : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
