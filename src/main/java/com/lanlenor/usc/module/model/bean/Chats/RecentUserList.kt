/*
 * Holds a response envelope of status fields plus a list of user entries, each carrying profile,
 * room and last-message values as strings.
 */
package com.lanlenor.usc.module.model.bean.Chats

import java.io.Serializable

class RecentUserList {
    var errorcode = 0
    var statuscode = 0
    var success = false
    var message = ""
    var data: List<UserData> = ArrayList()



    /**
     * Implements Serializable on its own; the enclosing envelope class does not.
     */
    class UserData :Serializable {
        var user_id = ""
        var username = ""
        var fname = ""
        var lname = ""
        var email = ""
        var profile_pic = ""
        var appid = ""
        var title = ""
        var lastMessage = ""
        var readCount = ""
        var affiliation = ""
        var about = ""
        var device_token =""
        var name = ""
        var room_id = ""
        var chatnotification = ""
    }
}
