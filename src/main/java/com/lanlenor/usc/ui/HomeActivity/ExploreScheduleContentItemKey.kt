package com.lanlenor.usc.ui.HomeActivity

import com.lanlenor.usc.module.model.ScheduleDataList

/**
 * @param items the list of data items this composable represents. Should be the same list passed
 * into [LazyListScope.items].
 * @param key the key to apply
 */
class ExploreScheduleContentItemKey(
    private val key: (ScheduleDataList) -> Any,
    private val items: List<ScheduleDataList>
) {

    /**
     * Index must lie within items, or the list lookup throws. The result is whatever the key
     * function returns.
     */
    operator fun invoke(index: Int): Any {
        val item = items[index]
        return key(item)
    }
}
