/*
 * Response envelope listing job types, each an id and name pair held as strings, with the status
 * fields defaulting to failure.
 */
package com.lanlenor.usc.module.model.bean.jobBoard

import java.io.Serializable

class GetJobType : Serializable {
    var success: Boolean = false
    var statuscode: Int = 0
    var errorcode: Int = 0
    var message = ""
    var data: List<JobTypeList> = ArrayList()

    class JobTypeList : Serializable {
        var type_id = ""
        var name = ""
    }
}
