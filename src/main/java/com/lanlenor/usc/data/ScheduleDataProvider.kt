/*
 * Holds four schedule entries, each a label resolved once from string resources at construction
 * and paired with the new_home_bg drawable, kept in declaration order.
 */
package com.lanlenor.usc.data

import android.content.Context

import com.lanlenor.usc.R
import com.lanlenor.usc.module.model.ScheduleDataList

class ScheduleDataProvider(context: Context) {
    val scheduleDataList = listOf(
        ScheduleDataList(context.getString(R.string.type), R.drawable.new_home_bg),
        ScheduleDataList(context.getString(R.string.track), R.drawable.new_home_bg),
        ScheduleDataList(context.getString(R.string.presenter), R.drawable.new_home_bg),
        ScheduleDataList(context.getString(R.string.level), R.drawable.new_home_bg)
    )
}
