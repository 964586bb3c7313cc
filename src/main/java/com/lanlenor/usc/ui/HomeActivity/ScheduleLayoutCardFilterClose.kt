/*
 * Callback that closes the card filter box by setting its shared state to false.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.runtime.MutableState

internal class ScheduleLayoutCardFilterClose(
    private val cardFilterBoxState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        cardFilterBoxState.value = false
    }
}
