/*
 * Renders the job board list and resets paging when a refresh flag turns on. JobBoardListContent
 * builds a LazyColumn over the shared SnapshotStateList. A LaunchedEffect keyed on isRefreshing
 * resets the activity's paging fields and clears its job list, then requests page one again if the
 * network is available.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier

import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.usc.jobBoardItems
import com.lanlenor.usc.module.model.bean.jobBoard.JobDataList

internal class JobBoardListContent(
    private val popularListState: LazyListState,
    private val jobListItems: SnapshotStateList<JobDataList>,
    private val activity: HomeNewJobBoardActivity,
    private val isRefreshing: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // The item builder is remembered per list instance; it reads the snapshot list's size when
        // it runs, so added items recompose the column.
        val onRequest = remember(jobListItems) {
            { it: LazyListScope ->
                it.items(jobListItems.size, null,
                    itemContent = { index -> jobBoardItems(jobListItems[index]) })
            }
        }
        LazyColumn(
            modifier = Modifier,
            state = popularListState,
            content = onRequest
        )
        LaunchedEffect(isRefreshing.value) {
            if (isRefreshing.value) {
                // Clearing the flag first restarts the effect with false, which then falls through
                // without a second reload.
                isRefreshing.value = false
                activity.currentPage = 1
                activity.isLoad = false
                activity.totalItemCount = 20
                activity.jobList.clear()
                // When offline, the list stays cleared and nothing is fetched.
                if (Utility.isNetworkAvailable(activity)) {
                    activity.getJobListAPI()
                }
            }
        }
    }
}
