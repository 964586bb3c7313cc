/*
 * Change handler for the search field that stores the new text, resets the selected filter label
 * to the filters string and clears the stored day results. It then logs the text and reruns the
 * global search.
 */
package com.lanlenor.usc.ui.HomeActivity

import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG

internal class ScheduleLayoutSearchTextChanged(
    private val activity: HomeScreenActivity
) : (String) -> Unit {
    override fun invoke(text: String) {
        activity.searchText.value = text
        activity.selectedFilter.value = activity.getString(R.string.filters)
        activity.searchDaysList.clear()
        LOG.d("SEARCH_TEXT --> ${activity.searchText.value}")
        activity.SearchGlobalFilter()
    }
}
