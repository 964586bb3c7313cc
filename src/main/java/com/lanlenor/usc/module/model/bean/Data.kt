/*
 * Models an app-status payload: per-platform version info, per-section force-update values, and
 * announcement and notification badge counts that default to 0.
 */
package com.lanlenor.usc.module.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Data : Serializable {

    @SerializedName("appversion")
    var appversion : Appversion? = null

    @SerializedName("forceupdate")
    var forceupdate : Forceupdate? = null

    @SerializedName("announcements_bedge")
    var announcements_bedge = 0

    @SerializedName("notifications_bedge")
    var notifications_bedge = 0
}
