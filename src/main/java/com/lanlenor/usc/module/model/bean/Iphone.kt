/*
 * Gson-mapped Serializable record of a version string, a forceupdate flag and a message; absent
 * keys keep their defaults.
 */
package com.lanlenor.usc.module.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Iphone : Serializable {
    @SerializedName("forceupdate")
    var forceupdate: Boolean = false
    @SerializedName("version")
    var version: String = ""
    @SerializedName("message")
    var message: String = ""
}
