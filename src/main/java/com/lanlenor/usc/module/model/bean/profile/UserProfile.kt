/*
 * Models a profile response whose data list holds user records, each with contact details,
 * location and a list of tags. Every field has a non-null default and the lists start empty, so an
 * absent list stays an empty list rather than null.
 */
package com.lanlenor.usc.module.model.bean.profile

import java.io.Serializable
import java.util.ArrayList

class UserProfile : Serializable {
    var errorcode: Int = 0
    var statuscode: Int = 0
    var success: Boolean = false
    var message: String = ""
    var data: ArrayList<DataClass> = ArrayList()

    class DataClass : Serializable {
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
        var chatnotification: String = ""
        var device_token: String = ""
        var about: String = ""
        var contact_no : String = ""
        var city: String = ""
        var state: String = ""
        var country: String = ""
        // Tags use the nested DataClass_2, which has the same three fields as UserTag.DataClass
        // but is a separate type, so values move between them field by field.
        var tags : ArrayList<DataClass_2> = ArrayList()

        class DataClass_2 : Serializable {
            var id : Int = 0
            var tagname : String = ""
            // Defaults to false, so each newly built tag starts unselected.
            var isSelected : Boolean = false
        }
    }
}
