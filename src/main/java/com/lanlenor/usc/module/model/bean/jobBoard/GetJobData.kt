/*
 * One page of job listings with paging counters; per_page is a string, while the other counts are
 * ints.
 */
package com.lanlenor.usc.module.model.bean.jobBoard

import java.io.Serializable

class GetJobData : Serializable {
    var current_page: Int = 0
    var data: List<JobDataList> = ArrayList()
    var from: Int = 0
    var last_page: Int = 0
    var next_page_url = ""
    var per_page = ""
    var to: Int = 0
    var total: Int = 0
}
