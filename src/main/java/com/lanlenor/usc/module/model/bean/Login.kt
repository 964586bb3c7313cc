/*
 * Data class holding a login reply: token, success flag, message, status code and a nested User
 * whose fields all default to empty strings.
 */
package com.lanlenor.usc.module.model.bean

data class Login(
    var token: String,
    var success: Boolean,
    var message: String,
    var statuscode: Int,
    var user: User
) {
    class User {
        var user_id: String = ""
        var username: String = ""
        var name: String = ""
        var fname: String = ""
        var lname: String = ""
        var email: String = ""
        var birthdate: String = ""
        var profile_pic: String = ""
        var isMessageBoardBlock: String = ""
        var chatnotification: String = ""
    }
}
