/*
 * Adds one lazy list row per explore schedule entry, so an empty list yields no rows.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.foundation.lazy.LazyListScope
import com.lanlenor.usc.module.model.ScheduleDataList

@Suppress("KotlinConstantConditions")
internal class ExploreScheduleItems(private val scheduleExplore: List<ScheduleDataList>) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // Each row builds a new ExploreScheduleContentItems over the whole list and calls it with
        // the row index.
        listScope.items(
            itemContent = { with(ExploreScheduleContentItems(scheduleExplore)) { invoke(it) } },
            count = scheduleExplore.size
        )
    }
}
