package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.runtime.MutableState

internal class RefreshToggleAction(
    private val searchText: MutableState<String>,
    private val isRefreshing: MutableState<Boolean>,
) : Function0<Unit> {
    // Requests a reload only once the search text has been cleared.
    override fun invoke() {
        // Non-empty text also resets the flag, dropping any pending reload.
        isRefreshing.value = searchText.value.isEmpty()
    }
}
