/*
 * Carries the result of a job board call: success, message and status codes, plus a list of job
 * records whose fields are all strings that default to empty.
 */
package com.lanlenor.usc.module.model.bean.jobBoard

data class ADDJobClass(
    var success: Boolean = false,
    var message: String= "",
    var statuscode: Int= 0,
    var errorcode: Int = 0,
    var data: MutableList<AddJobData> =ArrayList()
) {

    class AddJobData{
        var srnum= ""
        var title= ""
        var description= ""
        var is_publish= ""
        var jobid= ""
        var user_id= ""
        var type= ""
        var city= ""
        var state= ""
        var region= ""
        var salary= ""
        var email= ""
        var viewcount= ""
        var fname= ""
        var lname= ""
        var username= ""
        var name= ""
    }
}
