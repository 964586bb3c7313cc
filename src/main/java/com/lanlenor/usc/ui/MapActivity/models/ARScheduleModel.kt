/*
 * Holds one schedule record as decoded from JSON by Gson, one nullable property per key, named
 * exactly as the key is spelled. Nearly every value, scores, dates, coordinates and image
 * references alike, is kept as a String, so any arithmetic, date parsing or coordinate use needs a
 * conversion step, with a null check, in the code that reads it. Only isschedule, id and altitude
 * are typed as Int, so Gson must turn those keys into integers when it decodes. The class has no
 * methods of its own and holds no shared state.
 */
package com.lanlenor.usc.ui.MapActivity.models

import com.google.gson.annotations.SerializedName

data class ARScheduleModel(

    @field:SerializedName("team1point")
    val team1point: String? = null,

    @field:SerializedName("team2v5")
    var team2v5: String? = null,

    @field:SerializedName("isschedule")
    val isschedule: Int? = null,

    @field:SerializedName("team1name")
    val team1name: String? = null,

    @field:SerializedName("team2v2")
    var team2v2: String? = null,

    @field:SerializedName("team2v1")
    var team2v1: String? = null,

    @field:SerializedName("team2v4")
    var team2v4: String? = null,

    @field:SerializedName("team2v3")
    var team2v3: String? = null,

    @field:SerializedName("team1h1")
    val team1h1: String? = null,

    @field:SerializedName("team2name")
    val team2name: String? = null,

    @field:SerializedName("team1h2")
    val team1h2: String? = null,

    @field:SerializedName("locks")
    val locks: String? = null,

    @field:SerializedName("timeupdated")
    val timeupdated: String? = null,

    @field:SerializedName("side1image")
    val side1image: String? = null,

    @field:SerializedName("timezoneused")
    val timezoneused: String? = null,

    @field:SerializedName("id")
    val id: Int? = null,

    @field:SerializedName("oscoretime")
    val oscoretime: String? = null,

    @field:SerializedName("team2pkscore")
    val team2pkscore: String? = null,

    @field:SerializedName("team1pkscore")
    val team1pkscore: String? = null,

    @field:SerializedName("lat")
    val lat: String? = null,

    @field:SerializedName("team2q1")
    val team2q1: String? = null,

    @field:SerializedName("team2q3")
    val team2q3: String? = null,

    @field:SerializedName("team2q2")
    val team2q2: String? = null,

    @field:SerializedName("lng")
    val lng: String? = null,

    @field:SerializedName("winnerteam")
    val winnerteam: String? = null,

    @field:SerializedName("side2image")
    val side2image: String? = null,

    @field:SerializedName("scoredate")
    val scoredate: String? = null,

    @field:SerializedName("scoretime")
    val scoretime: String? = null,

    @field:SerializedName("team2q4")
    val team2q4: String? = null,

    @field:SerializedName("bottomimage")
    val bottomimage: String? = null,

    @field:SerializedName("side4image")
    val side4image: String? = null,

    @field:SerializedName("team1t")
    val team1t: String? = null,

    @field:SerializedName("team2t")
    val team2t: String? = null,

    @field:SerializedName("scoretype")
    val scoretype: String? = null,

    @field:SerializedName("team2overtimescore")
    val team2overtimescore: String? = null,

    @field:SerializedName("team1id")
    val team1id: String? = null,

    @field:SerializedName("divisionid")
    val divisionid: String? = null,

    @field:SerializedName("team1overtimescore")
    val team1overtimescore: String? = null,

    @field:SerializedName("status")
    val status: String? = null,

    @field:SerializedName("poolname")
    val poolname: String? = null,

    @field:SerializedName("side3image")
    val side3image: String? = null,

    @field:SerializedName("team1v3")
    var team1v3: String? = null,

    @field:SerializedName("team1v2")
    var team1v2: String? = null,

    @field:SerializedName("team1v5")
    var team1v5: String? = null,

    @field:SerializedName("team1v4")
    var team1v4: String? = null,

    @field:SerializedName("team2score")
    val team2score: String? = null,

    @field:SerializedName("team2h2")
    val team2h2: String? = null,

    @field:SerializedName("team2h1")
    val team2h1: String? = null,

    @field:SerializedName("poolid")
    val poolid: String? = null,

    @field:SerializedName("team1v1")
    var team1v1: String? = null,

    @field:SerializedName("istie")
    val istie: String? = null,

    @field:SerializedName("team1score")
    val team1score: String? = null,

    @field:SerializedName("team1image")
    val team1image: String? = null,

    @field:SerializedName("team1q2")
    val team1q2: String? = null,

    @field:SerializedName("team1q1")
    val team1q1: String? = null,

    @field:SerializedName("team1q4")
    val team1q4: String? = null,

    @field:SerializedName("team1q3")
    val team1q3: String? = null,

    @field:SerializedName("team2id")
    val team2id: String? = null,

    @field:SerializedName("matchnumber")
    val matchnumber: String? = null,

    @field:SerializedName("divisionname")
    val divisionname: String? = null,

    @field:SerializedName("team2image")
    val team2image: String? = null,

    @field:SerializedName("team2point")
    val team2point: String? = null,

    @field:SerializedName("bottomlineimage")
    val bottomlineimage: String? = null,

    @field:SerializedName("fieldname")
    val fieldname: String? = null,

    @field:SerializedName("oscoredate")
    val oscoredate: String? = null,

    @field:SerializedName("locationid")
    val locationid: String? = null,

    @field:SerializedName("toplineimage")
    val toplineimage: String? = null,

    @field:SerializedName("looserteam")
    val looserteam: String? = null,

    @field:SerializedName("altitude")
    val altitude: Int? = null,

    @field:SerializedName("team1wins")
    val team1wins: String? = null,

    @field:SerializedName("team2wins")
    val team2wins: String? = null,

    @field:SerializedName("team1jtscore")
    val team1jtscore: String? = null,

    @field:SerializedName("team2jtscore")
    val team2jtscore: String? = null
)
