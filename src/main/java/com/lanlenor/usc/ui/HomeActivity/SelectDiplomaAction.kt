/*
 * Handles a tap on diploma entry i: it passes false to setExpandedDiplomas, stores diplomArray[i]
 * as text in selectedFilter, clears the search text and searchDaysList, then calls
 * DiplomaCertificateFilter.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.runtime.MutableState

internal class SelectDiplomaAction(
    private val activity: HomeScreenActivity,
    private val i: Int,
    private val expandedDiplomas: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        HomeScreenActivity.setExpandedDiplomas(expandedDiplomas, false)
        activity.selectedFilter.value = activity.diplomArray[i].toString()
        activity.searchText.value = ""
        activity.searchDaysList.clear()
        activity.DiplomaCertificateFilter()
    }
}
