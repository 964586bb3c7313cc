/*
 * Composable screen body that has the activity add its week list, then draws the activity's
 * schedule content.
 */
package com.lanlenor.usc.ui.PersonalSchedule

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

@Composable
public fun OnCreateContentLambda(activity: PersonalScheduleActivity, it: PaddingValues) {
    activity.addWeekList()
    return activity.PersonalScheduleContent()
}
