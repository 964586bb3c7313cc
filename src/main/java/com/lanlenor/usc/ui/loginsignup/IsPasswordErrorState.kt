/*
 * Called as a function, this object produces a new MutableState<Boolean> initialised to false.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object IsPasswordErrorState : () -> MutableState<Boolean> {
    override operator fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
