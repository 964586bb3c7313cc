/*
 * Holds one advertisement record parsed from JSON by Gson, with the nested advertise object mapped
 * to Advertise. Each property is bound to its JSON key by SerializedName, so Kotlin names like
 * createdAt can differ from keys like created_at. Both classes implement Serializable, so a whole
 * record, nested object included, can go through Java serialization.
 */
package com.lanlenor.usc.ui.MapActivity.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; Gson can build
 * through it, and keys absent from the JSON stay null rather than failing. hasoffer is typed Any?,
 * so Gson keeps whatever JSON type arrives: a Boolean, a String, a Double for any number (1
 * becomes 1.0), or a map for an object. Callers must check its runtime type. lat, lng and
 * eventaltitude stay strings, and callers must parse them before any numeric use.
 */
data class ARAdsModel(

        @SerializedName("eventid")
        val eventid: String? = null,

        @SerializedName("hasoffer")
        val hasoffer: Any? = null,

        @SerializedName("city")
        val city: String? = null,

        @SerializedName("adbanner")
        val adbanner: String? = null,

        @SerializedName("description")
        val description: String? = null,

        @SerializedName("created_at")
        val createdAt: String? = null,

        @SerializedName("userid")
        val userid: String? = null,

        @SerializedName("catid")
        val catid: String? = null,

        @SerializedName("adbannercloud")
        val adbannercloud: String? = null,

        @SerializedName("adname")
        val adname: String? = null,

        @SerializedName("fullbanner")
        val fullbanner: String? = null,

        @SerializedName("updated_at")
        val updatedAt: String? = null,

        @SerializedName("pricetype")
        val pricetype: String? = null,

        @SerializedName("id")
        val id: Int? = null,

        @SerializedName("lat")
        val lat: String? = null,

        @SerializedName("adtype")
        val adtype: String? = null,

        @SerializedName("adlink")
        val adlink: String? = null,

        @SerializedName("lng")
        val lng: String? = null,

        @SerializedName("incart")
        val incart: Boolean? = null,

        @SerializedName("advertiseid")
        val advertiseid: String? = null,

        @SerializedName("purchased")
        val purchased: Boolean? = null,

        @SerializedName("uniqid")
        val uniqid: String? = null,

        @SerializedName("advertise")
        val advertise: Advertise? = null,

        @SerializedName("eventaltitude")
        val eventaltitude: String? = null,

        @SerializedName("status")
        val status: String? = null,

        @SerializedName("is_ar_goldstar")
        val is_ar_goldstar: String? = null


) : Serializable {

    // Must stay Serializable because the outer record holds it in a field, and serializing a
    // record whose advertise is non-null would otherwise throw NotSerializableException. Every
    // field is a String. Gson's string adapter also accepts JSON numbers and booleans, so a width
    // of 12.5 is read as "12.5". Code that sizes, rotates or places the ad therefore has to
    // convert these strings, and deal with nulls or text that does not parse.
    data class Advertise(
            @SerializedName("imgwidth")
            val imgwidth: String? = null,

            @SerializedName("image")
            val image: String? = null,

            @SerializedName("altitude")
            val altitude: String? = null,

            @SerializedName("website")
            val website: String? = null,

            @SerializedName("visible")
            val visible: String? = null,

            @SerializedName("shape")
            val shape: String? = null,

            @SerializedName("imgheight")
            val imgheight: String? = null,

            @SerializedName("rotation")
            val rotation: String? = null,

            @SerializedName("length")
            val length: String? = null,

            @SerializedName("title")
            val title: String? = null,

            @SerializedName("type")
            val type: String? = null,

            @SerializedName("size")
            val size: String? = null,

            @SerializedName("diameter")
            val diameter: String? = null,

            @SerializedName("bounds")
            val bounds: String? = null,

            @SerializedName("width")
            val width: String? = null,

            @SerializedName("angle")
            val angle: String? = null,

            @SerializedName("http")
            val http: String? = null,

            @SerializedName("visibleonslider")
            val visibleonslider: String? = null,

            @SerializedName("imgopacity")
            val imgopacity: String? = null,

            @SerializedName("radius")
            val radius: String? = null,

            @SerializedName("oaltitude")
            val oaltitude: String? = null,

            @SerializedName("height")
            val height: String? = null
    ): Serializable
}
