/*
 * Holds one job posting as mutable Serializable fields that default to empty strings, so a fresh
 * instance has no nulls. JobCity and JobState pair an int id with a name, while JobType keeps its
 * id as a string.
 */
package com.lanlenor.usc.module.model.bean.jobBoard

import java.io.Serializable

class JobDataList : Serializable {
    var srnum: String = ""
    var jobid: String = ""
    var title: String = ""
    var description: String = ""
    var is_publish: String = ""
    var state: String = ""
    var city: String = ""
    var salary_min: String = ""
    var salary_max: String = ""
    /**
     * Starts as an empty JobType rather than null, so its name can be read before any value is
     * assigned.
     */
    var type: JobType = JobType()
    var name: String = ""
    var payby: String = ""
    var salary: String = ""
    var email: String = ""
    var fname: String = ""
    var lname: String = ""
    var username: String = ""
    var viewcount: String = ""
    var user_id: String = ""
    var region: String = ""

    class JobCity : Serializable {
        var id: Int = 0
        var name: String = ""
    }

    class JobType : Serializable {
        var type_id: String = ""
        var name: String = ""
    }

    class JobState : Serializable {
        var id: Int = 0
        var name: String = ""
    }
}
