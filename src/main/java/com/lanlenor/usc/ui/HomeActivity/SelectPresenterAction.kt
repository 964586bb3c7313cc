/*
 * Closes the presenter menu, stores the chosen presenter's name as selectedFilter, empties the
 * search text and searchDaysList, and only then calls PresentersList.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.runtime.MutableState

internal class SelectPresenterAction(
    val activity: HomeScreenActivity,
    val index: Int,
    val expandedPresenter: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        expandedPresenter.value = false
        activity.selectedFilter.value = activity.presenterArray[index].name
        activity.searchText.value = ""
        activity.searchDaysList.clear()
        activity.PresentersList()
    }
}
