package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.runtime.MutableState

internal class MinimumDollarChangeHandler(
    private val minimumDollarState: MutableState<String>,
) : Function1<String, Unit> {
    /**
     * Stores each new text unchanged. Empty or non-numeric input is not rejected here.
     */
    override fun invoke(it: String) {
        // Writes through the state backing the delegated minimumDollar property
        minimumDollarState.value = it
    }
}
