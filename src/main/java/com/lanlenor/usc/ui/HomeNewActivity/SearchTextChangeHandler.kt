/*
 * Text-change callback for the search field. It stores the new text on the activity, and when a
 * search starts or ends it resets paging and refetches the job list. Text longer than three
 * characters marks a search as active and refetches on every change.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.runtime.MutableState

internal class SearchTextChangeHandler(
    private val activity: HomeNewJobBoardActivity,
    private val isSearchCall: MutableState<Boolean>,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        activity.searchText.value = it
        if (activity.searchText.value.length > 3) {
            isSearchCall.value = true
            activity.apply {
                currentPage = 1
                isLoad = false
                totalItemCount = 20
                jobList.clear()
            }
            activity.getJobListAPI()
        }
        // Groups as (isSearchCall and length 3) or empty. Going from 4 to 3 characters ends an
        // active search, and clearing the field always refetches from page 1.
        if (isSearchCall.value && activity.searchText.value.length == 3 || activity.searchText.value.isEmpty()) {
            isSearchCall.value = false
            activity.apply {
                currentPage = 1
                isLoad = false
                totalItemCount = 20
                jobList.clear()
            }
            activity.getJobListAPI()
        }
    }
}
