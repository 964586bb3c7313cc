/*
 * Callback that picks the pro filter: it sets expandedLevels to false, stores the string resource
 * text as selectedFilter, clears searchText and searchDaysList, then calls LevelList.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.runtime.MutableState

import com.lanlenor.usc.R

import kotlin.Unit
import kotlin.jvm.internal.Lambda

internal class SelectProFilter(
    private val activity: HomeScreenActivity,
    private val expandedLevels: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        expandedLevels.value = false
        activity.selectedFilter.value = activity.getString(R.string.pro)
        activity.searchText.value = ""
        activity.searchDaysList.clear()
        // Called last, so selectedFilter and the search state are already updated.
        activity.LevelList()
    }
}
