package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.runtime.MutableState

internal class MaximumDollarChangeHandler(
    private val maximumDollarState: MutableState<String>,
) : Function1<String, Unit> {
    /**
     * Stores each new text unchanged. No numeric check or clamping is done here.
     */
    override fun invoke(it: String) {
        // Writes through the state backing the delegated maximumDollar property
        maximumDollarState.value = it
    }
}
