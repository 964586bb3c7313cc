package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.lanlenor.usc.ScheduleNewFullListItem
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.model.ScheduleDataList

/**
 * @param items the list of data items this composable represents. Should be the same list passed
 * into [LazyListScope.items].
 */
class ExploreScheduleContentItems(
    private val items: List<ScheduleDataList>
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Index must be inside items, or the list lookup throws.
        val item = items[index]
        // The lambda is remembered per item, so recomposition reuses one instance until the item
        // changes.
        ScheduleNewFullListItem(
            item,
            remember(item) {
                {
                    LOG.d("TITLE ${item.title}")
                }
            }
        )
    }
}
