/*
 * Models a tag-list response: codes, a success flag, a message and a list of tags, each holding an
 * id, a name and a flag that starts unselected.
 */
package com.lanlenor.usc.module.model.bean.profile

import java.io.Serializable
import java.util.ArrayList

class UserTag : Serializable{
    var errorcode : Int = 0
    var statuscode : Int = 0
    var success : Boolean = false
    var message : String = ""
    var data : ArrayList<DataClass> = ArrayList()

    class DataClass : Serializable{
        var id : Int = 0
        var tagname : String = ""
        var isSelected : Boolean = false
    }
}
