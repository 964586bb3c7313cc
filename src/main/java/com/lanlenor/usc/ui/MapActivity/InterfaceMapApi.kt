/*
 * Handles the same event-detail and ad-list responses as InterfaceMap, chosen by response code,
 * but for events it starts GoogleMapAsync instead. For code 22 it calls bitmapDescriptor once with
 * the event marker drawable. Then, for each entry, it records the entry's logo in eventUrl, copies
 * every shape collection into the shared lists and starts GoogleMapAsync. Error code 99 resets
 * preferences and opens the login screen. For code 9 the ads replace the shared ad list and are
 * also saved under "preference_ad_list", but no map task is started.
 */
package com.lanlenor.usc.ui.MapActivity

import android.content.Context
import android.content.Intent
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.model.bean.AdList
import com.lanlenor.usc.module.model.bean.map.EventDetail
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import com.google.gson.Gson

class InterfaceMapApi(context: Context) : RetrofitTaskListener {

    /**
     * Needed for preferences, the marker drawable, toasts and starting LoginActivity.
     */
    var mContext: Context = context

    /**
     * Only logs, leaving eventUrl, the lists and the stored ads unchanged.
     */
    override fun failureTask(message: String?, response_code: Int) {
        LOG.d("EVENT_DETAIL_FAIL --> $message")

    }

    override fun successTask(result: String?, response_code: Int) {
        LOG.d("MAP_RESULT --> $result")
        val myPref = MySharedPrefs(mContext)
        if (response_code == 22) {
            try {
                // Malformed JSON, or any exception later in this block, is only logged by the
                // catch below.
                val eventDetail: EventDetail = Gson().fromJson(result, EventDetail::class.java)
                val sucess: Boolean = eventDetail.success
                val errorCode: Int =
                    eventDetail.errorcode
                LOG.d("EVENT_DETAIL_SUCESS --> " + eventDetail.data)
                val message: String =
                    eventDetail.message
                if (sucess) {
                    val eventDetail: List<EventDetail.DataList> = eventDetail.data
                    // Called once before the loop rather than once per entry, and its return value
                    // is not kept here.
                    bitmapDescriptor(mContext, R.drawable.eventmapmarker)
                    for (i in eventDetail.indices) {
                        // Overwritten on each pass, so after a multi-entry response eventUrl holds
                        // the last entry's logo. Each GoogleMapAsync is started right after its
                        // own entry's value is set.
                        eventUrl = eventDetail[i].eventlogo
                        LOG.d("EVENT_IMAGE_BITMAP " + eventDetail[i].eventlogo)
                        polygonList.clear()
                        polygonList.addAll(eventDetail[i].polygons)
                        areaList.clear()
                        areaList.addAll(eventDetail[i].areas)
                        eventlinesList.clear()
                        eventlinesList.addAll(eventDetail[i].eventlines)
                        measurelinesList.clear()
                        measurelinesList.addAll(eventDetail[i].measurelines)
                        highlighterlinesList.clear()
                        highlighterlinesList.addAll(eventDetail[i].highlighterlines)
                        pointsList.clear()
                        pointsList.addAll(eventDetail[i].points)
                        circleList.clear()
                        circleList.addAll(eventDetail[i].circles)
                        ewmarkerList.clear()
                        ewmarkerList.addAll(eventDetail[i].ewmarker)
                        labelsList.clear()
                        labelsList.addAll(eventDetail[i].labels)
                        overlaysList.clear()
                        overlaysList.addAll(eventDetail[i].overlays)
                        eventImageList.clear()
                        eventImageList.addAll(eventDetail[i].eventimage)
                        rectanglesList.clear()
                        rectanglesList.addAll(eventDetail[i].rectangles)
                        polylinesList.clear()
                        polylinesList.addAll(eventDetail[i].polylines)
                        // Started only after every list holds this entry's data. An empty data
                        // list starts no task and changes nothing.
                        GoogleMapAsync(mContext).execute()
                        LOG.d("POLYLINE_LIST_SIZE --> " + polylinesList.size)
                        LOG.d("OVER_LAYS_LIST_SIZE --> " + eventImageList.size)
                    }
                } else if (errorCode == 99) {
                    // Session expired: clear prefs but keep remembered login and push token
                    Utility.showToast(mContext, message)
                    val intent = Intent(mContext, LoginActivity::class.java)
                    // All remembered values are read before sharedPrefClear erases them; reading
                    // them afterwards would give empty strings and false.
                    val token: String = myPref.getString(mContext, "firebase_token", "")!!
                    val is_rememberMe: Boolean = myPref.getBoolean(mContext, "remember_login", false)
                    val email: String = myPref.getString(mContext, "remember_email", "")!!
                    val password: String = myPref.getString(mContext, "remember_pwd", "")!!
                    myPref.sharedPrefClear(mContext)
                    // The remembered email, password and flag are restored only when remember-me
                    // was on. The token is rewritten regardless.
                    if (is_rememberMe) {
                        myPref.setString(mContext, "remember_email", email)
                        myPref.setString(mContext, "remember_pwd", password)
                        myPref.setBoolean(mContext, "remember_login", is_rememberMe)
                    }
                    myPref.setString(mContext, "firebase_token", token)
                    // NEW_TASK allows starting from a non-Activity context, and CLEAR_TASK removes
                    // the existing back stack.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    mContext.startActivity(intent)
                }
            } catch (e: Exception) {
                LOG.d("EVENT_DETAIL_MESSAGE -->  " + e.message)
                e.printStackTrace()
            }
        }

        // Checked independently of the code 22 branch; any other code is ignored by both.
        if (response_code == 9) {
            LOG.d("AD_LIST_RESPONSE_CODE --> $response_code")
            LOG.d("AD_LIST_RESULT --> $result")
            try {
                val list: AdList = Gson().fromJson(result, AdList::class.java)
                val sucess: Boolean = list.success
                val message: String = list.message
                val errorCode: Int = list.errorcode
                LOG.d("AD_LIST -->  $sucess")
                if (sucess) {
                    adList.clear()
                    adList.addAll(list.data)
                    // Kept both in memory and in preferences. A response with success false leaves
                    // both copies as they were.
                    myPref.setModelList(mContext, "preference_ad_list", list.data)
                    LOG.d("AD_LIST_SIZE --> " + adList.size)
                }

            } catch (e: Exception) {
                LOG.d("MESSAGE -->  " + e.message)
                e.printStackTrace()
            }
        }
    }

}
