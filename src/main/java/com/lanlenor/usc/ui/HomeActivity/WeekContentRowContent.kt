/*
 * Builds the items of a lazy row of week days from the activity's weekDaysList. In filter mode it
 * first scans every day, time slot and schedule against the activity's searchDaysList. It records
 * matching day indices as strings in the caller-supplied list, and can set the activity's
 * weekIndex through the shared flag. Otherwise every day is emitted through the unfiltered item
 * builder.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.foundation.lazy.LazyListScope
import kotlin.jvm.internal.Ref

internal class WeekContentRowContent : Function1<LazyListScope, Unit> {
    private val activity: HomeScreenActivity
    private val weekDaysFilterList: ArrayList<String>
    private val isFilter:Boolean
    /**
     * Shared with the caller, so setting it false here stops later invocations from moving
     * weekIndex. The caller must pass it as true to get a first selection.
     */
    private val isFirstIndex: Ref.BooleanRef

    constructor(isFilter:Boolean,activity: HomeScreenActivity, isFirstIndex: Ref.BooleanRef, weekDaysFilterList: ArrayList<String>) {
        this.activity = activity
        this.isFirstIndex = isFirstIndex
        this.weekDaysFilterList = weekDaysFilterList
        this.isFilter = isFilter;
    }

    override operator fun invoke(lazyRow: LazyListScope) {
        if(isFilter){

            // Collect the indices of the week days holding a searched schedule,
            // and select the first matching day once.
            for (i in 0 until activity.weekDaysList.size) {
                for (j in 0 until activity.weekDaysList[i].times.size) {
                    // With no search ids nothing can match, so the filter list and weekIndex are
                    // left as they were.
                    if (activity.searchDaysList.size > 0) {
                        for (k in 0 until activity.weekDaysList[i].times[j].schedules.size) {
                            for (l in 0 until activity.searchDaysList.size) {
                                if (activity.weekDaysList[i].times[j].schedules[k].scheduleid ==   activity.searchDaysList[l]
                                ) {
                                    // Days are scanned in ascending order, so the selected day is
                                    // the lowest index with a match. For example, matches on days
                                    // 2 and 4 give weekIndex 2 and a filter list of "2" and "4".
                                    if (isFirstIndex.element) {
                                        activity.weekIndex.value = i
                                        isFirstIndex.element = false
                                    }
                                    if (weekDaysFilterList.size == 0) {
                                        weekDaysFilterList.add(i.toString())
                                    } else {
                                        // This linear scan keeps each day index at most once, even
                                        // when several schedules on the same day match.
                                        var findWeekDay = false
                                        for (m in 0 until weekDaysFilterList.size) {
                                            if (i.toString() == weekDaysFilterList[m]) {
                                                findWeekDay = true
                                            }
                                        }
                                        if (!findWeekDay) weekDaysFilterList.add(i.toString())
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The row count is still every week day; only the filter list passed to the item
            // builder differs from the unfiltered branch.
            lazyRow.items(
                activity.weekDaysList.size,
                null,
                itemContent = FilteredWeekContentItems(activity.weekDaysList, weekDaysFilterList, activity))
        }else{
            lazyRow.items(
                activity.weekDaysList.size,
                null,
                itemContent = AllWeekContentItems(activity.weekDaysList, activity))
        }
    }
}
