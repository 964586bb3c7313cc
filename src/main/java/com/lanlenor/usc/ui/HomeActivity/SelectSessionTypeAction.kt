/*
 * Handles a tap on session-type entry i: it passes false to setExpandedType, stores
 * sessionTypeArray[i] in selectedFilter, clears the search text and searchDaysList, then calls
 * TypeList.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.runtime.MutableState

internal class SelectSessionTypeAction(
    private val activity: HomeScreenActivity,
    private val i: Int,
    private val expandedType: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        HomeScreenActivity.setExpandedType(expandedType, false)
        activity.selectedFilter.value = activity.sessionTypeArray[i]
        activity.searchText.value = ""
        activity.searchDaysList.clear()
        activity.TypeList()
    }
}
