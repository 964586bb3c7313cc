/*
 * Turns an (index, item) key function into an index-only one by fetching the day at that index; an
 * out-of-range index throws.
 */
package com.lanlenor.usc.ui.HomeActivity

import com.lanlenor.usc.module.model.bean.schedule.DaysList

internal class HomeScheduleSelectedWeekLogKey(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<DaysList>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
