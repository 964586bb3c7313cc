/*
 * Models one schedule entry with string fields, four lists of nested records and a Compose flag.
 * Each class can travel two ways. Java serialization uses readObject to rebuild the transient
 * flag. Parcel needs writeToParcel and the Parcel constructor to list fields in exactly the same
 * order, and each CREATOR companion turns parcel data back into objects. The flag never crosses
 * either boundary, so a copy taken from a parcel or a stream always starts with it false.
 */
package com.lanlenor.usc.module.model.bean.schedule

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import java.io.ObjectInputStream
import java.io.Serializable
import java.util.ArrayList

class ScheduleList() : Serializable, Parcelable {

    var scheduleid: String = ""
    var date: String = ""
    var starttime: String = ""

    var time: String = ""
    var title: String = ""
    var grouptime: String = ""
    var description: String = ""
    var banner_image: String = ""
    var speaker_id: String = ""
    var diploma: ArrayList<Diploma> = ArrayList()
    /**
     * Compose state: anything reading its value recomposes when it changes. It is not written to
     * the parcel, nor by Gson.
     */
    @Transient
    private var isSchedule: MutableState<Boolean> = mutableStateOf(false)
    var schedule_tag: ArrayList<ScheduleTag> = ArrayList()
    var presenters: ArrayList<Presenters> = ArrayList()
    var levels: ArrayList<Levels> = ArrayList()

    var isfavorite: String = ""
    var location: String = ""

    /**
     * Returns the holder itself, not its value, so a caller that sets .value changes what every
     * reader of this entry sees.
     */
    fun isSchedule(): MutableState<Boolean> {
        return isSchedule
    }

    /**
     * Replaces the whole holder, so code still holding the previous holder keeps reading and
     * writing that one and not the new one.
     */
    fun setSchedule(isSchedule: MutableState<Boolean>) {
        this.isSchedule = isSchedule
    }

    /**
     * Java deserialization does not run this class's field initializers, so after
     * defaultReadObject the transient holder would be left null; a fresh false state is assigned
     * here.
     */
    private fun readObject(input: ObjectInputStream) {
        input.defaultReadObject()
        isSchedule = mutableStateOf(false)
    }

    class Diploma() : Serializable, Parcelable {
        var educationid: String = ""
        var title: String = ""
        var description: String = ""
        var type: String = ""

        constructor(parcel: Parcel) : this() {
            // readString returns String?, and toString on null gives the text "null", so a null
            // written here is read back as "null" rather than an empty string.
            educationid = parcel.readString().toString()
            title = parcel.readString().toString()
            description = parcel.readString().toString()
            type = parcel.readString().toString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(educationid)
            parcel.writeString(title)
            parcel.writeString(description)
            parcel.writeString(type)
        }

        /**
         * Zero means the parcel carries no file descriptors, which these string-only records never
         * write.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR gives Diploma the static CREATOR field that Android's
         * Parcel machinery looks up to rebuild instances.
         */
        companion object CREATOR : Parcelable.Creator<Diploma> {
            override fun createFromParcel(parcel: Parcel): Diploma {
                return Diploma(parcel)
            }

            override fun newArray(size: Int): Array<Diploma?> {
                return arrayOfNulls(size)
            }
        }
    }

    class ScheduleTag() : Serializable, Parcelable {
        var schedule_tagid: String = ""
        var schedule_tagname: String = ""

        /**
         * Reads in the same order writeToParcel writes. A tag with id "3" and name "Keynote" is
         * written as "3" then "Keynote" and read back into the same fields; swapping these two
         * lines would put "Keynote" in schedule_tagid.
         */
        constructor(parcel: Parcel) : this() {
            schedule_tagid = parcel.readString().toString()
            schedule_tagname = parcel.readString().toString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(schedule_tagid)
            parcel.writeString(schedule_tagname)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ScheduleTag> {
            override fun createFromParcel(parcel: Parcel): ScheduleTag {
                return ScheduleTag(parcel)
            }

            override fun newArray(size: Int): Array<ScheduleTag?> {
                return arrayOfNulls(size)
            }
        }
    }

    class Presenters() : Serializable, Parcelable {
        var speakerid: String = ""
        var name: String = ""
        var profile_pic: String = ""
        var title: String = ""
        var bio: String = ""
        var sessions_linked: String = ""
        var fname: String = ""
        var lname: String = ""

        /**
         * Reads eight strings in the order writeToParcel lists them; a new field must be added at
         * the same position in both.
         */
        constructor(parcel: Parcel) : this() {
            speakerid = parcel.readString().toString()
            name = parcel.readString().toString()
            profile_pic = parcel.readString().toString()
            title = parcel.readString().toString()
            bio = parcel.readString().toString()
            sessions_linked = parcel.readString().toString()
            fname = parcel.readString().toString()
            lname = parcel.readString().toString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(speakerid)
            parcel.writeString(name)
            parcel.writeString(profile_pic)
            parcel.writeString(title)
            parcel.writeString(bio)
            parcel.writeString(sessions_linked)
            parcel.writeString(fname)
            parcel.writeString(lname)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Presenters> {
            override fun createFromParcel(parcel: Parcel): Presenters {
                return Presenters(parcel)
            }

            override fun newArray(size: Int): Array<Presenters?> {
                return arrayOfNulls(size)
            }
        }


    }

    class Levels() : Serializable, Parcelable {
        var level_id: String = ""
        var level_name: String = ""

        /**
         * Uses the same two-string layout as ScheduleTag; level_id must be read first because it
         * is written first.
         */
        constructor(parcel: Parcel) : this() {
            level_id = parcel.readString().toString()
            level_name = parcel.readString().toString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(level_id)
            parcel.writeString(level_name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Levels> {
            override fun createFromParcel(parcel: Parcel): Levels {
                return Levels(parcel)
            }

            override fun newArray(size: Int): Array<Levels?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * Must match the order in writeToParcel. The strings and then the four lists are read.
     * isSchedule keeps its default after unparcelling.
     */
    constructor(parcel: Parcel) : this() {
        // As in the nested records, a null string from the parcel becomes the text "null" here.
        scheduleid = parcel.readString().toString()
        date = parcel.readString().toString()
        starttime = parcel.readString().toString()
        time = parcel.readString().toString()
        title = parcel.readString().toString()
        grouptime = parcel.readString().toString()
        description = parcel.readString().toString()
        banner_image = parcel.readString().toString()
        speaker_id = parcel.readString().toString()
        // isfavorite and location are declared after the lists but come straight after speaker_id
        // in the parcel, which matches where writeToParcel puts them.
        isfavorite = parcel.readString().toString()
        location = parcel.readString().toString()
        // The primary constructor this() has already run the field initializers, so readTypedList
        // fills these existing empty lists in place.
        parcel.readTypedList(diploma, Diploma.CREATOR)
        parcel.readTypedList(schedule_tag, ScheduleTag.CREATOR)
        parcel.readTypedList(presenters, Presenters.CREATOR)
        parcel.readTypedList(levels, Levels.CREATOR)

    }

    /**
     * Writes eleven strings and then the four lists. A new field must be added here and in the Parcel constructor at the
     * same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(scheduleid)
        parcel.writeString(date)
        parcel.writeString(starttime)
        parcel.writeString(time)
        parcel.writeString(title)
        parcel.writeString(grouptime)
        parcel.writeString(description)
        parcel.writeString(banner_image)
        parcel.writeString(speaker_id)
        parcel.writeString(isfavorite)
        parcel.writeString(location)
        // Each item in these lists is written by its own writeToParcel, so the nested classes'
        // field order is part of this layout too.
        parcel.writeTypedList(diploma)
        parcel.writeTypedList(schedule_tag)
        parcel.writeTypedList(presenters)
        parcel.writeTypedList(levels)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Parcel finds it as the static field on ScheduleList; createFromParcel
     * hands the parcel to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<ScheduleList> {
        override fun createFromParcel(parcel: Parcel): ScheduleList {
            return ScheduleList(parcel)
        }

        override fun newArray(size: Int): Array<ScheduleList?> {
            return arrayOfNulls(size)
        }
    }
}
