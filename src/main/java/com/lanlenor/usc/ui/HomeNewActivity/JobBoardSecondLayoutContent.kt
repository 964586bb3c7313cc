/*
 * Lays out the job board body inside an existing ConstraintLayout scope: a pull-to-refresh lazy
 * list of job entries with endless paging, and an add-job icon pinned to the bottom-end corner.
 * Content records the scope's helpersHashCode, resets the scope, builds both children, then calls
 * onHelpersChanged if the hash moved. Paging state lives on the activity: currentPage, noOfPages
 * and isLoad decide when getJobListAPI fetches the next page. isRefreshing both disables the swipe
 * gesture and blocks paging while a refresh runs.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lanlenor.usc.R
import com.lanlenor.usc.module.model.bean.jobBoard.JobDataList
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshState

internal class JobBoardSecondLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val swipeRefreshState: SwipeRefreshState,
    private val isRefreshing: MutableState<Boolean>,
    private val activity: HomeNewJobBoardActivity,
    private val popularListState: LazyListState,
    private val jobListItems: SnapshotStateList<JobDataList>,
    private val context: Context,
) {
    @Composable
    fun Content() {
        // Captured before reset so the check at the end can tell whether building these children
        // changed the scope's helpers.
        val helpersHashCode = scope.helpersHashCode
        scope.reset()
        val (rootLayout, addJobIcon) = scope.createRefs()
        with(scope) {
            // swipeEnabled is false while isRefreshing is true, so a second pull cannot start
            // during a running refresh.
            SwipeRefresh(
                state = swipeRefreshState,
                onRefresh = SwipeRefreshOnRefresh(activity, isRefreshing),
                modifier = Modifier
                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 10.dp)
                    .constrainAs(rootLayout) SwipeRefreshConstraint@{
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                swipeEnabled = !isRefreshing.value
            ) SwipeRefreshContent@{
                LazyColumn(state = popularListState) {
                    // Each entry that is a JobData renders as an RvItem; any other entry renders a
                    // centered progress spinner inside a clipped 45dp circle.
                    itemsIndexed(jobListItems) { index, data ->
                        if (data is JobData) {
                            RvItem(
                                data = data,
                                activity = activity,
                            )
                        } else Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(10.dp)
                                .size(45.dp)
                                .clip(CircleShape),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator()
                        }

                        // Load the next page once the last item is shown
                        if (index == jobListItems.size - 1) {
                            // Fetches only if pages remain, no refresh is running and no load is
                            // flagged; e.g. currentPage 2 with noOfPages 3 requests page 3, while
                            // 3 of 3 stops paging.
                            if (activity.currentPage < activity.noOfPages && !isRefreshing.value && !activity.isLoad) {
                                // Keyed on currentPage so the increment and fetch run once per
                                // page value rather than on every recomposition of the last item;
                                // a new page number restarts the effect.
                                LaunchedEffect(key1 = activity.currentPage) {
                                    activity.currentPage++
                                    activity.getJobListAPI()
                                }
                            }
                        }
                    }
                }
            }
            // Add-job button anchored to the parent's bottom-end corner; its click goes to
            // AddJobIconClick with the context.
            Image(
                painter = painterResource(id = R.drawable.add_job_icon),
                contentDescription = "",
                modifier = Modifier
                    .constrainAs(addJobIcon) AddJobIconConstraint@{
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end)
                    }
                    .clickable(onClick = AddJobIconClick(context))
            )
        }

        // The caller is notified only when the helpers hash changed; an unchanged layout skips the
        // callback.
        if (helpersHashCode != scope.helpersHashCode) {
            onHelpersChanged()
        }
    }
}
