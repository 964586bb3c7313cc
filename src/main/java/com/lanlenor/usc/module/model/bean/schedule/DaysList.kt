/*
 * Holds one day's label and its time slots, plus a flag that setDay(Boolean) sets and isDay()
 * reads.
 */
package com.lanlenor.usc.module.model.bean.schedule

import java.io.Serializable
import java.util.ArrayList

class DaysList : Serializable {
    var day: String = ""
    var times: ArrayList<TimesList> = ArrayList()

    private var isDay: Boolean = false

    fun isDay(): Boolean {
        return isDay
    }

    fun setDay(day: Boolean) {
        isDay = day
    }
}
