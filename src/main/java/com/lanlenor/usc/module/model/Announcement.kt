/*
 * Holds an announcement response: a status code, success flag and message, plus a nested wrapper
 * whose list gives each announcement's text, identifiers and times.
 */
package com.lanlenor.usc.module.model

import java.util.ArrayList

class Announcement {
    var errorcode: Int = 0
    var success: Boolean = false
    var message: String = ""
    /**
     * Starts as an empty wrapper, so it is never null.
     */
    var data: DataList =
        DataList()

    class DataList {
        var data: ArrayList<AnnouncementData> =
            ArrayList()

        class AnnouncementData {
            var srnum: String = ""
            var id: Int = 0
            var eventid: String = ""
            var announcement: String = ""
            var date_time: String = ""
            var schedule_time: String = ""
        }
    }
}
