/*
 * Models a paged user listing: a status envelope whose data holds page blocks, each with total,
 * current and last page numbers and its own list of user records, all fields preset to empty, zero
 * or false.
 */
package com.lanlenor.usc.module.model.bean.Chats

import java.io.Serializable
import java.util.ArrayList

class AllUserList {

    var errorcode: Int = 0
    var statuscode: Int = 0
    var message: String = ""
    var success: Boolean = false
    var data: List<UserData> = ArrayList()

    /**
     * Only the nested classes implement Serializable; the outer envelope does not.
     */
    class UserData : Serializable {
        var total: Int = 0
        var current_page: Int = 0
        var last_page: Int = 0
        var data: List<DataList> = ArrayList()

        class DataList : Serializable {
            var username: String = ""
            var email: String = ""
            var appid: String = ""
            var profile_pic: String = ""
            var fname: String = ""
            var lname: String = ""
            var user_id: String = ""
            var title: String = ""
            var lastMessage: String = ""
            var readCount: String = ""
            var affiliation: String = ""
            var about: String = ""
            var device_token: String = ""
            var name: String = ""
            var chatnotification: String = ""
        }
    }
}
