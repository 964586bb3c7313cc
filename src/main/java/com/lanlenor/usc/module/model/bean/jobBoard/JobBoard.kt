package com.lanlenor.usc.module.model.bean.jobBoard

/**
 * The answer of get/job: one page of jobs.
 */
class JobBoard {
    var success = false
    var errorcode = 0
    var statuscode = 0
    var message = ""
    var data: ArrayList<GetJobData> = ArrayList()
}
