package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.runtime.MutableState

internal class RefreshIfShortQuery(
    private val activity: HomeNewJobBoardActivity,
    private val isRefreshing: MutableState<Boolean>
) : Function0<Unit> {
    /**
     * The flag is set either way, so a longer query clears it: "abc" gives true, "abcd" false.
     */
    override fun invoke() {
        // Refreshing is requested only while the search query is at most 3 characters long
        isRefreshing.value = activity.searchText.value.length <= 3
    }
}
