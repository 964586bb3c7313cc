/*
 * Groups the per-platform version entries read from the iphone and android keys. Either one stays
 * null when absent.
 */
package com.lanlenor.usc.module.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Appversion : Serializable {
    @SerializedName("iphone")
    var iphone : Iphone ?= null

    @SerializedName("android")
    var android : Android ?= null
}
