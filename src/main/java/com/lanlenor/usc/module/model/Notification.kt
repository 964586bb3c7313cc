/*
 * Models a notification response: status code, success flag and message, then a list of page
 * blocks, each with page position, totals, next-page URL and entries.
 */
package com.lanlenor.usc.module.model

import java.util.ArrayList

class Notification {
    var errorcode: Int = 0
    var success: Boolean = false
    var message: String = ""
    /**
     * A list of page blocks, unlike the single wrapper in the announcement model.
     */
    var data: ArrayList<DataList> = ArrayList()

    class DataList {
        var current_page: Int = 0
        var from: Int = 0
        var last_page: Int = 0
        var total: Int = 0
        var next_page_url: String = ""
        var data: ArrayList<NotificationData> = ArrayList()

        class NotificationData {
            var srnum: String = ""
            var text: String = ""
            var created_at: String = ""
            var device_type: String = ""
            var push_type: String = ""
            var link: String = ""
            var is_external: String = ""
            var notification_id: String = ""
        }
    }
}
