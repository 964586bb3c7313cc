/*
 * Gson maps a JSON response into this Serializable holder of status fields and a nullable data
 * payload.
 */
package com.lanlenor.usc.module.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class GetAppConfig : Serializable {

    /**
     * Stays null when the JSON omits or nulls data.
     */
    @SerializedName("data")
    var data: Data? = null

    @SerializedName("errorcode")
    var errorcode: Int = 0

    @SerializedName("statuscode")
    var statuscode: Int = 0

    @SerializedName("success")
    var success: Boolean = false

    @SerializedName("from")
    var from: String = ""

    @SerializedName("message")
    var message: String = ""
}
