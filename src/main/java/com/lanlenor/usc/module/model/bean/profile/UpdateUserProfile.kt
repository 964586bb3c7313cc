/*
 * Models a profile-update response: error and status codes, a success flag, a message and the user
 * record. Every field has a non-null default, so a missing part leaves zero, false or an empty
 * string.
 */
package com.lanlenor.usc.module.model.bean.profile

import java.io.Serializable

class UpdateUserProfile : Serializable {
    var errorcode: Int = 0
    var statuscode: Int = 0
    var success: Boolean = false
    var message: String = ""
    var user: UserDataClass = UserDataClass()

    /**
     * Every field here, including age and the two public-visibility flags, is a string, so no
     * numeric or yes/no check happens in this class.
     */
    class UserDataClass : Serializable {
        var user_id: String = ""
        var fname: String = ""
        var lname: String = ""
        var username: String = ""
        var email: String = ""
        var profile_pic: String = ""
        var gender: String = ""
        var age: String = ""
        var title: String = ""
        var affiliation: String = ""
        var isMessageBoardBlock: String = ""
        var contact_no : String = ""
        var about: String = ""
        var is_contact_no_public : String = ""
        var is_email_public : String = ""
    }
}
