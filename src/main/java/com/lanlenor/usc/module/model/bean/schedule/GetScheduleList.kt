/*
 * Data class wrapping a response's status fields and a ScheduleData whose days list holds DaysList
 * entries.
 */
package com.lanlenor.usc.module.model.bean.schedule

import java.util.ArrayList

data class GetScheduleList(
    var success: Boolean,
    var message: String,
    var statuscode: Int,
    var errorcode: Int,
    var data: ScheduleData,

    ) {
    class ScheduleData(
        var days: ArrayList<DaysList>,
    )

}
