/*
 * Describes one chat between two users: identifiers, latest message and date, the message list and
 * per-receiver typing entries, with each message able to reference the one it replies to.
 */
package com.lanlenor.usc.module.model.bean.Chats

import java.util.ArrayList

class Chats {
    var chatId: String = ""
    var lastDate: String = ""
    var lastMessage: String = ""
    var userId1: String = ""
    var userId2: String = ""
    var messages: List<MessagesList> = ArrayList()
    var typingUser: List<TypingUserList> = ArrayList()

    class TypingUserList {
        var receiverId: String = ""
        // Typing state is text here, while each message keeps a Boolean isTyping.
        var isTyping: String = ""
    }

    class MessagesList {
        var key: String = ""
        var chatId: String = ""
        var senderId: String = ""
        var senderName: String = ""
        var senderURL: String = ""
        var receiverId: String = ""
        var receiverName: String = ""
        var receiverURL: String = ""
        var text: String = ""
        var videoURL: String = ""
        var date: String = ""
        var isEnded: Boolean = false
        var isRead: Boolean = false
        var isTyping: Boolean = false
        var isSent: Boolean = false
        /**
         * Preset to an empty reply record, so it is non-null even when nothing is replied to.
         */
        var replyOf: ReplayOf = ReplayOf()

        class ReplayOf {
            var id: String = ""
            var text: String = ""
            var userName: String = ""
        }
    }
}
