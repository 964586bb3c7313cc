/*
 * Builds row content for the default home view. Only the row at the activity's weekIndex draws
 * content: a heading for each time slot, followed by all of that slot's schedules, with no search
 * filtering.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lanlenor.usc.ScheduleListItem
import com.lanlenor.usc.ScheduleTimeListItem
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.model.bean.schedule.DaysList

@Suppress("KotlinConstantConditions")
internal fun HomeScheduleSelectedWeekLogItem(items: List<DaysList>,
                                             activity: HomeScreenActivity
): @Composable LazyItemScope.(Int) -> Unit = { index ->

        // Display only matching items
        val week = items[index]

        // Week item for selected date
        if (index == activity.weekIndex.value) {
            // Logs the selected index each time that row is composed.
            LOG.d("INDEX_HOME " + activity.weekIndex.value)
            // Display time slot and schedule of the selected day
            week.times.forEach{ time ->
                ScheduleTimeListItem(time)
                // Every schedule in the slot is shown, whatever searchDaysList holds.
                time.schedules.forEach { sched ->
                    ScheduleListItem(false, sched,  sched.isSchedule().value, activity)
                }
            }
        }
    }
