/*
 * Pairs a user id with that user's latest message text and read count.
 */
package com.lanlenor.usc.module.model.bean.Chats

class LastMessage {
    var lastMessage: String = ""
    var user_id: String = ""
    var readCount: String = ""
}
