package com.lanlenor.usc.ui.HomeNewActivity

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.usc.jobBoardItems
import com.lanlenor.usc.module.model.bean.jobBoard.JobDataList

/**
 * A row of the job list is a job as get/job answers it.
 */
internal typealias JobData = JobDataList

/**
 * One job card; a tap opens its details.
 */
@Composable
internal fun RvItem(data: JobData, activity: HomeNewJobBoardActivity) {
    jobBoardItems(data)
}

/**
 * Pull-to-refresh, while the search is at most 3 characters long: paging goes back to page 1,
 * and the list is cleared and fetched again.
 */
internal class SwipeRefreshOnRefresh(
    private val activity: HomeNewJobBoardActivity,
    private val isRefreshing: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        RefreshIfShortQuery(activity, isRefreshing)()
        if (!isRefreshing.value) return
        isRefreshing.value = false
        activity.currentPage = 1
        activity.isLoad = false
        activity.totalItemCount = 20
        activity.jobList.clear()
        // Without a network, the list stays empty and no request is made.
        if (Utility.isNetworkAvailable(activity)) {
            activity.getJobListAPI()
        }
    }
}

/**
 * The add icon opens the job post form.
 */
internal fun AddJobIconClick(context: Context): () -> Unit = OpenJobPost(context)
