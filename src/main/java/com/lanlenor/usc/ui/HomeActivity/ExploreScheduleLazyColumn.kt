/*
 * Shows the explore schedule in a vertically scrolling lazy column whose rows come from
 * ExploreScheduleItems and whose scroll position lives in a LazyListState supplied by the caller.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanlenor.usc.module.model.ScheduleDataList

@Suppress("KotlinConstantConditions")
internal class ExploreScheduleLazyColumn(private val popularListState: LazyListState, private val scheduleExplore: List<ScheduleDataList>) {

    @Composable()
    operator fun invoke() {
        // Because the state object is passed in, the scroll position lasts as long as the caller
        // keeps that state, not just this wrapper.
        LazyColumn(modifier = Modifier
            .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 60.dp),
            state = popularListState, content = ExploreScheduleItems(scheduleExplore)
        )
    }
}
