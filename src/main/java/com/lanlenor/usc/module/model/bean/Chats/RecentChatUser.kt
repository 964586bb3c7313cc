/*
 * Holds one recent chat partner's display and chat room details as serializable text fields, each
 * defaulting to empty.
 */
package com.lanlenor.usc.module.model.bean.Chats

import java.io.Serializable

class RecentChatUser : Serializable {
    var fullName: String = ""
    var deviceToken: String = ""
    var profilePic: String = ""
    var user_id: String = ""
    var chatRoomId: String = ""
    var lastMessage: String = ""
    var chatnotification: String = ""
}
