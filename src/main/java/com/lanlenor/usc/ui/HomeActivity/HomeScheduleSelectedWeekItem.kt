/*
 * Builds row content for filter mode. A row is created for every day, but only the row whose index
 * equals the activity's weekIndex draws anything, and it lists that day's schedules whose ids
 * appear in searchDaysList.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lanlenor.usc.ScheduleListItem
import com.lanlenor.usc.module.model.bean.schedule.DaysList

@Suppress("KotlinConstantConditions")
internal fun HomeScheduleSelectedWeekItem(items: List<DaysList>, activity: HomeScreenActivity): @Composable LazyItemScope.(Int) -> Unit = { index ->

        // Display only matching items
        val week = items[index]

        // Week item for selected date
        if (index == activity.weekIndex.value) {

            // Display matching schedules of the selected day
            week.times.forEach{ time ->
                if (activity.searchDaysList.size> 0) {
                    time.schedules.forEach { sched ->
                        if (activity.searchDaysList.size> 0) {
                            // With weekIndex 2 and seven days, rows 0, 1 and 3 to 6 stay empty,
                            // and row 2 shows each schedule once for every matching id.
                            activity.searchDaysList.forEach { id ->
                                if (sched.scheduleid == id)
                                    ScheduleListItem(false, sched,  sched.isSchedule().value, activity)
                            }
                        }

                    }
                }
            }

        }
    }
