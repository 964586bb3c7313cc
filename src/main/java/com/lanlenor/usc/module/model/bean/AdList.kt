/*
 * Models an ads response: a success flag, error code, message and a list of ad entries. Each entry
 * is a flat set of string fields plus a rating. Entries can cross Android component boundaries
 * through Parcel. The parcel constructor must read fields in exactly the order writeToParcel
 * writes them, or values land in the wrong fields.
 */
package com.lanlenor.usc.module.model.bean

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.Marker
import java.io.Serializable

class AdList {
    var success = false

    var errorcode = 0

    var message = ""

    var data = arrayListOf<DataList>()


    /**
     * Implements Parcelable by hand. The CREATOR companion rebuilds an entry through the parcel
     * constructor.
     */
    class DataList : Serializable, Parcelable {

        // Neither adBitmap nor adMarker is written to the parcel, so both are null on any entry
        // recreated from one.
        var adBitmap: Bitmap? = null
        var adMarker: Marker? = null
        var advertiseid = ""
        var adtype = ""
        var lat = ""
        var lng = ""
        var title = ""
        var catid = ""
        var catname = ""
        var image = ""
        var adbannercloud = ""
        var platform = ""
        var is_ar_goldstar = ""
        var viewlink = ""
        var fulladlink = ""
        var description = ""
        var hasoffer = ""
        var offerdescription = ""
        var visibleonslider = ""
        var website = ""
        // Starts as "15" only for entries built with the no-argument constructor. The parcel
        // constructor replaces it with whatever string was written.
        var rotation = "15"
        var altitude = ""
        var shape = ""
        var height = ""
        var width = ""
        var length = ""
        var diameter = ""
        var rating = 0.0


        constructor()

        // The toString call turns a null read into the text "null" rather than an empty string.
        // Since the written fields are non-null strings, a matching parcel yields their exact
        // values.
        constructor(parcel: Parcel) : this() {
            advertiseid = parcel.readString().toString()
            adtype = parcel.readString().toString()
            lat = parcel.readString().toString()
            lng = parcel.readString().toString()
            title = parcel.readString().toString()
            catid = parcel.readString().toString()
            catname = parcel.readString().toString()
            image = parcel.readString().toString()
            adbannercloud = parcel.readString().toString()
            platform = parcel.readString().toString()
            is_ar_goldstar = parcel.readString().toString()
            viewlink = parcel.readString().toString()
            fulladlink = parcel.readString().toString()
            description = parcel.readString().toString()
            hasoffer = parcel.readString().toString()
            offerdescription = parcel.readString().toString()
            // Rating sits seventeenth, between offerdescription and visibleonslider. This mirrors
            // the write order below and must be moved in both places together.
            rating = parcel.readDouble()
            visibleonslider = parcel.readString().toString()
            website = parcel.readString().toString()
            rotation = parcel.readString().toString()
            altitude = parcel.readString().toString()
            shape = parcel.readString().toString()
            height = parcel.readString().toString()
            width = parcel.readString().toString()
            length = parcel.readString().toString()
            diameter = parcel.readString().toString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(advertiseid)
            parcel.writeString(adtype)
            parcel.writeString(lat)
            parcel.writeString(lng)
            parcel.writeString(title)
            parcel.writeString(catid)
            parcel.writeString(catname)
            parcel.writeString(image)
            parcel.writeString(adbannercloud)
            parcel.writeString(platform)
            parcel.writeString(is_ar_goldstar)
            parcel.writeString(viewlink)
            parcel.writeString(fulladlink)
            parcel.writeString(description)
            parcel.writeString(hasoffer)
            parcel.writeString(offerdescription)
            // Written as a double at the same position the parcel constructor reads it with
            // readDouble.
            parcel.writeDouble(rating)
            parcel.writeString(visibleonslider)
            parcel.writeString(website)
            parcel.writeString(rotation)
            parcel.writeString(altitude)
            parcel.writeString(shape)
            parcel.writeString(height)
            parcel.writeString(width)
            parcel.writeString(length)
            parcel.writeString(diameter)
        }

        companion object CREATOR : Parcelable.Creator<DataList> {
            override fun createFromParcel(parcel: Parcel): DataList {
                return DataList(parcel)
            }

            /**
             * Returns an array of nulls for the framework to fill with created entries.
             */
            override fun newArray(size: Int): Array<DataList?> {
                return arrayOfNulls(size)
            }
        }

        // Returns zero because no field holds a file descriptor.
        override fun describeContents(): Int {
            return 0
        }

    }
}
