/*
 * Same shape as Login, except the user fields sit under data, and Data has no chatnotification.
 */
package com.lanlenor.usc.module.model.bean

data class Register(
    var token: String,
    var success: Boolean,
    var message: String,
    var statuscode: Int,
    var data: Data
) {
    /**
     * Fields default to empty strings, so missing keys read as empty.
     */
    class Data {
        var user_id: String = ""
        var username: String = ""
        var name: String = ""
        var fname: String = ""
        var lname: String = ""
        var email: String = ""
        var birthdate: String = ""
        var profile_pic: String = ""
        var isMessageBoardBlock: String = ""
    }

}
