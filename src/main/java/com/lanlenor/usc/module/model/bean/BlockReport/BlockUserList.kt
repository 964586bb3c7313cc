/*
 * Carries a status envelope and a list of blocked-user entries, with every field preset to an
 * empty, zero or false value.
 */
package com.lanlenor.usc.module.model.bean.BlockReport

import java.io.Serializable
import java.util.ArrayList

class BlockUserList : Serializable {

    var statuscode: Int = 0
    var errorcode: Int = 0
    var message: String = ""
    var success: Boolean = false
    /**
     * Starts as an empty list, never null.
     */
    var data: List<BlockUsersData> = ArrayList()

    class BlockUsersData : Serializable {
        var block_user_id: String = ""
        var userName: String = ""
        var name: String = ""
        var profile_pic: String = ""
        var profile_piccloud: String = ""
    }
}
