/*
 * Closes the track menu, stores the chosen certificate's text as selectedFilter, clears the search
 * text and searchDaysList, and only then calls DiplomaCertificateFilter.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.runtime.MutableState

internal class SelectCertificateAction(
    val activity: HomeScreenActivity,
    val index: Int,
    val expandedTrack: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        expandedTrack.value = false
        activity.selectedFilter.value = activity.certificateArray[index].toString()
        activity.searchText.value = ""
        activity.searchDaysList.clear()
        activity.DiplomaCertificateFilter()
    }
}
