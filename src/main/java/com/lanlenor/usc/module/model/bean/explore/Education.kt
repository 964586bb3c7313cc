/*
 * Wraps status fields and a flat list of education items whose educationId is an Int defaulting to
 * zero.
 */
package com.lanlenor.usc.module.model.bean.explore

class Education {
    var errorcode = 0
    var statuscode = 0
    var success = false
    var message = ""
    var data: List<EduDataList> = ArrayList()

    class EduDataList {
        var educationId = 0
        var title = ""
        var description = ""
        var type = ""
    }
}
