/*
 * Groups the ScheduleList entries under one time label, with a private flag that setTime(Boolean)
 * sets and isTime() reads.
 */
package com.lanlenor.usc.module.model.bean.schedule

import java.io.Serializable
import java.util.ArrayList

class TimesList : Serializable {
    var time: String = ""
    var    schedules: ArrayList<ScheduleList> = ArrayList()

    private var isTime: Boolean = false

    fun isTime(): Boolean {
        return isTime
    }

    fun setTime(time: Boolean) {
        isTime = time
    }
}
