/*
 * Carries marker text fields and an optional bitmap between Android components through Parcelable.
 * writeToParcel writes four strings in a fixed order, and the Parcel constructor reads them back
 * in that same order, so both sides must change together. The bitmap is not written, so a rebuilt
 * copy has a null markerBitmap.
 */
package com.lanlenor.usc.module.model.bean.map

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

class ArMarkerContents : Parcelable {

    constructor() {}

    var markerBitmap : Bitmap? = null
    var content: String = ""
    var marker: String = ""
    var markername: String = ""
    var shape: String = ""

    constructor(parcel: Parcel) : this() {

        // readString can return null, and Kotlin's toString on a null gives the text "null" rather
        // than an empty string.
        this.content = parcel.readString().toString()
        this.marker = parcel.readString().toString()
        this.markername = parcel.readString().toString()
        this.shape = parcel.readString().toString()

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(content)
            writeString(marker)
            writeString(markername)
            writeString(shape)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's Parcelable machinery can find it; newArray returns an array of
     * nulls for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<ArMarkerContents> {
        override fun createFromParcel(parcel: Parcel): ArMarkerContents {
            return ArMarkerContents(parcel)
        }

        override fun newArray(size: Int): Array<ArMarkerContents?> {
            return arrayOfNulls(size)
        }
    }
}
