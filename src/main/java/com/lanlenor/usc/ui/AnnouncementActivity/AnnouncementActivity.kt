/*
 * Shows announcements in a RecyclerView hosted through AndroidView inside a Compose Scaffold.
 * onCreate builds the adapter over announcementList, sets the content and, when a network is
 * available, starts the call. The client reports back to successTask or failureTask on this
 * activity, and successTask refills the same list the adapter holds and notifies it.
 */
package com.lanlenor.usc.ui.AnnouncementActivity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.Scaffold
import androidx.compose.ui.viewinterop.AndroidView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.Announcement
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.AnnouncementActivity.Adapter.AnnouncementListAdapter
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import com.lanlenor.usc.ui.NotificationActivity.ListTopBar

/**
 * The event's announcements (GET get/announcement), listed by AnnouncementListAdapter. Opened from
 * the drawer, which closes home, so Back opens home again.
 */
class AnnouncementActivity : ComponentActivity(), RetrofitTaskListener {

    /**
     * Handed to the adapter, so it must be changed in place rather than replaced for the adapter
     * to see updates.
     */
    val announcementList = ArrayList<Announcement.DataList.AnnouncementData>()
    var announcementAdapter: AnnouncementListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.setScreenTracking(this, "Announcements", "AnnouncementActivity")
        // Created before setContent because the AndroidView factory attaches this adapter to the
        // list.
        announcementAdapter = AnnouncementListAdapter(this, announcementList)
        setContent {
            Scaffold(topBar = { ListTopBar(getString(R.string.announcements)) { onBackPressed() } }) {
                AndroidView(factory = {
                    val view = LayoutInflater.from(this).inflate(R.layout.announcement_layout, null, false)
                    val list = view.findViewById<RecyclerView>(R.id.announcementRCV)!!
                    list.layoutManager = LinearLayoutManager(this)
                    list.adapter = announcementAdapter
                    view
                })
            }
        }
        // With no network no call is made, the list stays empty and no message is shown.
        if (Utility.isNetworkAvailable(this)) getAnnouncementApi()
    }

    fun getAnnouncementApi() {
        try {
            val retrofitClient = RetrofitClient.getInstance()
            val service = retrofitClient?.api("https://www.announcement-backend.example/api/")
                ?.create(ApiService::class.java)
            retrofitClient!!.setCall(
                service!!.getAnnouncementList(MyConstant.hashMapApi(this), "application/x.ew.trade_show+json")
            )
            retrofitClient.callEnque(this, "", true, "", true, 1, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun successTask(result: String?, response_code: Int) {
        LOG.d("ANNOUNCEMENT_RESULT --> $result")
        try {
            // A malformed result, or one Gson reads as null, fails inside the try and leaves the
            // list unchanged.
            val announcement = Gson().fromJson(result, Announcement::class.java)
            if (announcement.success) {
                announcementList.clear()
                // The items sit two levels down, under data and then data again.
                announcementList.addAll(announcement.data.data)
                announcementAdapter!!.notifyDataSetChanged()
            } else {
                Utility.showToast(this, announcement.message)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun failureTask(message: String?, response_code: Int) {
        Utility.showToast(this, message)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Back first runs the default handling, then starts HomeScreenActivity; finish closes this
        // screen even if that handling did not.
        startActivity(Intent(this, HomeScreenActivity::class.java))
        finish()
    }
}
