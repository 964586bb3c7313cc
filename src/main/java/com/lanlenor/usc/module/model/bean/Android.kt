/*
 * Holds the Android version entry that Gson maps from the version, message and forceupdate JSON
 * keys.
 */
package com.lanlenor.usc.module.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Android : Serializable {
    @SerializedName("version")
    var version: String = ""

    @SerializedName("message")
    var message: String = ""

    @SerializedName("forceupdate")
    var forceupdate: Boolean = false
}
