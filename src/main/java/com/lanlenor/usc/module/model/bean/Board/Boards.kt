package com.lanlenor.usc.module.model.bean.Board

class Boards {
    var key: String = ""
    var isBlocked: Boolean = false  //false for UnBlocked, true for Blocked
    var date: String = ""
    var text: String = ""
    var userName: String = ""
    var profileURL: String = ""
    var photoURL: String = ""
    var senderId: String = ""
    var published: Boolean = true  //false for UnPublished, true for Published
    /**
     * Defaults to an empty ReplayOf, never null, so reply fields read as "" when no reply is set.
     */
    var replyOf: ReplayOf = ReplayOf()

    class ReplayOf {
        var text: String = ""
        var messageId: String = ""
        var userName: String = ""
        var photoURL: String = ""
        var senderId: String = ""
    }
}
