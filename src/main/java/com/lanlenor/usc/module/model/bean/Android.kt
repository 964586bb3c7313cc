package com.lanlenor.usc.module.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these by JSON key, and keys absent from the response keep the defaults.
 */
class Android {
    @SerializedName("version")
    var version: String = ""

    @SerializedName("message")
    var message: String = ""

    @SerializedName("forceupdate")
    var forceupdate: Boolean = false
}
