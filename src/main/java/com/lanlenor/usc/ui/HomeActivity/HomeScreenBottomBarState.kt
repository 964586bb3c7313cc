/*
 * Factory that returns a new MutableState starting at true on each call, so separate calls never
 * share one flag.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object HomeScreenBottomBarState : () -> MutableState<Boolean> {
    override fun invoke() = mutableStateOf(true)
}
