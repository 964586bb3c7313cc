/*
 * Holds a presenter listing response: a status envelope whose data is a list of groups, each with
 * a sorting character and its presenters. Presenter can also travel through an Android Parcel; its
 * constructor reads the eight string fields in the same order writeToParcel writes them. Because
 * schedule and viewType are not written, a copy rebuilt from a Parcel has an empty schedule and
 * viewType 1.
 */
package com.lanlenor.usc.module.model.bean.explore

import android.os.Parcel
import android.os.Parcelable
import com.lanlenor.usc.module.model.bean.schedule.ScheduleList
import java.io.Serializable

class PresentersList{
    var statuscode: Int = 0
    var errorcode: Int = 0
    var success: Boolean = false
    var message: String=""
    var data= mutableListOf<DataList>()

    /**
     * Java serialization of a group reaches every presenter and any ScheduleList entries in their
     * schedules, so all of these must be serializable.
     */
    class DataList:Serializable{
        var sortingchar: String= ""
        var speaker=ArrayList<Presenter>()
        var viewType:Int=0

        class Presenter() : Serializable,Parcelable{
            var srnum: String=""
            var name: String=""
            var profile_pic: String=""
            var title: String=""
            var bio: String=""
            var speakerid: String=""
            var sessions_linked: String=""
            var affiliation: String=""
            var schedule=ArrayList<ScheduleList>()
            var viewType : Int = 1


            /**
             * Used by CREATOR; the read order must match writeToParcel field for field, or values
             * land in the wrong fields. String.valueOf turns each nullable read into a non-null
             * String.
             */
            constructor(parcel: Parcel) : this() {

                srnum = java.lang.String.valueOf(parcel.readString())
                name = java.lang.String.valueOf(parcel.readString())
                profile_pic = java.lang.String.valueOf(parcel.readString())
                title = java.lang.String.valueOf(parcel.readString())
                bio = java.lang.String.valueOf(parcel.readString())
                speakerid = java.lang.String.valueOf(parcel.readString())
                sessions_linked = java.lang.String.valueOf(parcel.readString())
                affiliation = java.lang.String.valueOf(parcel.readString())

            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(srnum)
                parcel.writeString(name)
                parcel.writeString(profile_pic)
                parcel.writeString(title)
                parcel.writeString(bio)
                parcel.writeString(speakerid)
                parcel.writeString(sessions_linked)
                parcel.writeString(affiliation)

            }

            /**
             * No file descriptors are written, so the content flags are 0.
             */
            override fun describeContents(): Int {
                return 0
            }

            /**
             * Naming the companion CREATOR gives Presenter the static CREATOR field that
             * Parcelable unmarshalling looks up.
             */
            companion object CREATOR : Parcelable.Creator<Presenter> {
                override fun createFromParcel(parcel: Parcel): Presenter {
                    return Presenter(parcel)
                }

                override fun newArray(size: Int): Array<Presenter?> {
                    return arrayOfNulls(size)
                }
            }

        }
    }
}
