/*
 * Shows the signed-in user's notifications in a RecyclerView inside Compose, loaded once when the
 * screen is created. onCreate builds the adapter on notificationList and puts the inflated list
 * under a ListTopBar. If the network is up, it then calls getNotificationApi, and the answer comes
 * back through the RetrofitTaskListener callbacks. successTask either refills notificationList and
 * notifies the adapter, shows the server message, or calls TokenExpire on an expired session.
 * TokenExpire resets the stored preferences and moves to LoginActivity.
 */
package com.lanlenor.usc.ui.NotificationActivity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.Notification
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.NotificationActivity.adapter.NotificationListAdapter
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import com.lanlenor.usc.ui.theme.White
import com.lanlenor.usc.ui.theme.colorPrimary

/**
 * The push notifications sent to this user (GET get/pushnotifications), in the order the server
 * gives them, listed by NotificationListAdapter.
 */
class NotificationActivity : ComponentActivity(), RetrofitTaskListener {

    /**
     * Set in onCreate. getNotificationApi and TokenExpire use it with !!, so neither may run
     * before onCreate.
     */
    var sharedPrefs: MySharedPrefs? = null
    /**
     * The adapter is built on this list in onCreate; successTask changes its contents in place and
     * then notifies the adapter.
     */
    val notificationList = ArrayList<Notification.DataList.NotificationData>()
    var notificationAdapter: NotificationListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.setScreenTracking(this, "Notification", "NotificationActivity")
        sharedPrefs = MySharedPrefs(this)
        // Made before setContent so the AndroidView factory below can attach it to the
        // RecyclerView.
        notificationAdapter = NotificationListAdapter(this, notificationList)
        setContent {
            Scaffold(topBar = { ListTopBar(getString(R.string.notification)) { onBackPressed() } }) {
                // The factory runs once for this view, inflating the layout and wiring the layout
                // manager and adapter. Later list changes reach the screen only through the
                // adapter's notify calls.
                AndroidView(factory = {
                    val view = LayoutInflater.from(this).inflate(R.layout.announcement_layout, null, false)
                    val list = view.findViewById<RecyclerView>(R.id.announcementRCV)!!
                    list.layoutManager = LinearLayoutManager(this)
                    list.adapter = notificationAdapter
                    view
                })
            }
        }
        // Without a network no request is made and the list stays empty.
        if (Utility.isNetworkAvailable(this)) getNotificationApi()
    }

    fun getNotificationApi() {
        try {
            val retrofitClient = RetrofitClient.getInstance()
            val service = retrofitClient?.api("https://www.notification-backend.example/api/")
                ?.create(ApiService::class.java)
            // A null client or service fails on !! and lands in the catch below, leaving the list
            // empty.
            retrofitClient!!.setCall(
                service!!.getNotificationList(
                    MyConstant.hashMapApi(this), "application/x.ew.trade_show+json",
                    "Bearer " + sharedPrefs!!.getString(this, "token", "")
                )
            )
            // This activity is passed as the listener, so the answer arrives in successTask or
            // failureTask.
            retrofitClient.callEnque(this, "", true, "", true, 1, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun successTask(result: String?, response_code: Int) {
        LOG.d("NOTIFICATION_RESULT --> $result")
        try {
            // JSON that Gson cannot parse throws, and the catch below only prints it.
            val notification = Gson().fromJson(result, Notification::class.java)
            if (notification.success) {
                // Every page the answer holds is listed, one after the other.
                notificationList.clear()
                // For example, two pages holding three and two notifications give a list of five,
                // in page order.
                notification.data.forEach { notificationList.addAll(it.data) }
                notificationAdapter!!.notifyDataSetChanged()
            } else if (notification.errorcode == 99) {
                // An errorcode of 99 is handled as an expired session.
                TokenExpire(notification.message)
            } else {
                Utility.showToast(this, notification.message)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun failureTask(message: String?, response_code: Int) {
        Utility.showToast(this, message)
    }

    /**
     * Clears the stored session, keeping the remembered login and the Firebase token, then opens
     * LoginActivity.
     */
    fun TokenExpire(message: String) {
        val prefs = sharedPrefs!!
        Utility.showToast(this, message)
        // The values to keep are read before sharedPrefClear wipes them, and written back after
        // it.
        val firebaseToken = prefs.getString(this, "firebase_token", "")
        val remember = prefs.getBoolean(this, "remember_login", false)
        val email = prefs.getString(this, "remember_email", "")
        val pwd = prefs.getString(this, "remember_pwd", "")
        prefs.sharedPrefClear(this)
        // The remembered email and password come back only if remember_login was true;
        // firebase_token is written back either way.
        if (remember) {
            prefs.setString(this, "remember_email", email)
            prefs.setString(this, "remember_pwd", pwd)
            prefs.setBoolean(this, "remember_login", true)
        }
        prefs.setString(this, "firebase_token", firebaseToken)
        startActivity(Intent(this, LoginActivity::class.java))
        // finish takes this screen off the back stack, so pressing back on the login screen does
        // not return here.
        finish()
    }
}

/**
 * A title bar with a back arrow, for the notification and announcement lists.
 */
@Composable
fun ListTopBar(title: String, onBack: () -> Unit) {
    TopAppBar(
        title = { Text(text = title, color = White) },
        navigationIcon = {
            IconButton(onClick = onBack) {
                // The arrow has an empty content description.
                Image(painterResource(id = R.drawable.arrow_back), "", colorFilter = ColorFilter.tint(White))
            }
        },
        backgroundColor = colorPrimary
    )
}
