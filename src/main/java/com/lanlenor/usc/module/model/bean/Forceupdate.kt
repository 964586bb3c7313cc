/*
 * Holds one string value per data section, such as announcements, speakers, jobs or faqs, read
 * from the forceupdate JSON object. Gson fills each field by its serialized name. A missing key
 * leaves that field as the empty string.
 */
package com.lanlenor.usc.module.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Forceupdate : Serializable {
    @SerializedName("announcements")
    var announcements = ""

    @SerializedName("pushnotifications")
    var pushnotifications = ""

    @SerializedName("usertags")
    var usertags = ""

    @SerializedName("speakers")
    var speakers = ""

    @SerializedName("exhibitors")
    var exhibitors = ""

    @SerializedName("educations")
    var educations = ""

    @SerializedName("jobs")
    var jobs = ""

    @SerializedName("jobtypes")
    var jobtypes = ""

    @SerializedName("schedules")
    var schedules = ""

    @SerializedName("faqs")
    var faqs = ""


    @SerializedName("usersall")
    var usersall = ""
}
