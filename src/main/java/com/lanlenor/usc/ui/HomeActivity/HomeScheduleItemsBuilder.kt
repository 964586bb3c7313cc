/*
 * Picks how the home schedule list is filled from a mode string: search mode, filter mode or the
 * default daily view. Every branch adds one row per entry of the activity's weekDaysList and
 * differs only in the content builder for each row.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.foundation.lazy.LazyListScope
import com.lanlenor.usc.R

@Suppress("KotlinConstantConditions")
internal class HomeScheduleItemsBuilder(private val isSearch: String, private val activity: HomeScreenActivity) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {

        // The comparison ignores case, so "Search" also selects search mode.
        if (isSearch.equals("search", true)) {
            // Add the items for each scheduled day
            listScope.items(
                itemContent = HomeScheduleAllWeeksItem(activity.weekDaysList, activity),
                count = activity.weekDaysList.size
            )
        }
        else if (isSearch.equals(activity.getString(R.string.filters), true)) {
            // Filter mode is matched against the localized filters string resource, again ignoring
            // case.
            listScope.items(
                itemContent = HomeScheduleSelectedWeekItem(activity.weekDaysList, activity),
                count = activity.weekDaysList.size
            )
        }
        else {
            // Any other value falls through to the unfiltered view of the selected day.
            listScope.items(
                itemContent = HomeScheduleSelectedWeekLogItem(activity.weekDaysList, activity),
                count = activity.weekDaysList.size
            )
        }



    }
}
