/*
 * Creates a new boolean state starting at true on each call, so every caller gets its own state.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object TopBarStateInitializer : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(true)
    }
}
