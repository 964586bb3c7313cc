/*
 * Wraps status fields and a list of groups, each splitting education items into diplomas and
 * certificates.
 */
package com.lanlenor.usc.module.model.bean.explore

class EducationList {
    var errorcode = 0
    var statuscode = 0
    var success = false
    var message = ""
    var data = ArrayList<EduData>()

    class EduData {
        var diplomas= ArrayList<EduDataList>()
        var certificates= ArrayList<EduDataList>()
    }




    /**
     * Distinct from Education.EduDataList despite the same name: here educationId is a string.
     */
    class EduDataList {
        var educationId = ""
        var title = ""
        var description = ""
        var type = ""
    }
}
