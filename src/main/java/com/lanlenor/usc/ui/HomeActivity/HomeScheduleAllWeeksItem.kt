/*
 * Builds row content for search mode: the row for a day shows every schedule, across all its time
 * slots, whose id appears in the activity's searchDaysList.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lanlenor.usc.ScheduleListItem
import com.lanlenor.usc.module.model.bean.schedule.DaysList

@Suppress("KotlinConstantConditions")
internal fun HomeScheduleAllWeeksItem(items: List<DaysList>, activity: HomeScreenActivity): @Composable LazyItemScope.(Int) -> Unit = { index ->

        // Display only matching items
        val week = items[index]
        week.times.forEach{ time ->
            if (activity.searchDaysList.size> 0) {
                // A schedule is shown once per matching id, so an id listed twice shows it twice,
                // and an empty searchDaysList shows nothing for that day.
                time.schedules.forEach { sched ->
                    if (activity.searchDaysList.size> 0) {
                        activity.searchDaysList.forEach { id ->
                            if (sched.scheduleid == id)
                                ScheduleListItem(false, sched,  sched.isSchedule().value, activity)
                        }
                    }

                }
            }
        }
    }
