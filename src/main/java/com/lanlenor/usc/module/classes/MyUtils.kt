/*
 * Formats the current moment in the default time zone as year-month-day with 24-hour hours,
 * minutes and seconds.
 */
package com.lanlenor.usc.module.classes

import java.text.SimpleDateFormat
import java.util.Calendar

class MyUtils {
    companion object {
        fun getCurrentDateTime(): String{
            val cal = Calendar.getInstance()
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            return sdf.format(cal.time)
        }
    }

}
