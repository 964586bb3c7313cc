/*
 * Wraps status fields and a list of feedback entries; both levels implement Serializable, and
 * fields default to zero, false or empty.
 */
package com.lanlenor.usc.module.model.bean.Feedback

import java.io.Serializable

class Feedback :Serializable{
    var errorcode = 0
    var statuscode = 0
    var success = false
    var message = ""
    var data: List<FeedbackData> = ArrayList()

    class FeedbackData : Serializable {
        var id= 0
        var feedback_id = ""
        var text = ""
        var type = ""
        var description = ""
    }
}
