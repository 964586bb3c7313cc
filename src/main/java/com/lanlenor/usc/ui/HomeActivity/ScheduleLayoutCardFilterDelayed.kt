/*
 * Runnable that opens the card filter box by setting its shared state to true.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.runtime.MutableState

internal class ScheduleLayoutCardFilterDelayed(
    private val cardFilterBoxState: MutableState<Boolean>
) : Runnable {
    override fun run() {
        cardFilterBoxState.value = true
    }
}
