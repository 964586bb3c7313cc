/*
 * Sends one chat push message over HTTP from an AsyncTask background thread. doInBackground reads
 * the sender's token, name and picture from shared preferences. It builds a JSON body whose
 * notification part carries the message and the sender name, and whose data part carries the
 * sender, room and chatnotification values. It then POSTs the body to the FCM send endpoint, or to
 * the usc.fcm.url system property when that is set. The reply is read and logged, any exception is
 * logged, and the task returns null.
 */
package com.lanlenor.usc.ui.ChatActivity

import android.content.Context
import android.os.AsyncTask
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.module.classes.LOG
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * Started through AsyncTask's execute; the constructor values are kept in nullable fields that
 * doInBackground reads off the main thread.
 */
class NotificationSend(
    mContext: Context, message: String,
    deviceToken: String, chatSenderId: String, roomId: String, chatNotification: String
) : AsyncTask<Void, Void, String>() {

    var context: Context? = mContext
    var messages: String? = message
    var deviceToken: String? = deviceToken
    var chatSenderId: String? = chatSenderId
    var roomId: String? = roomId
    var notification: String? = chatNotification

    override fun doInBackground(vararg params: Void?): String? {

        try {
            // FCM request data
            val sp = MySharedPrefs(context!!)
            val senderToken = sp.getString(context!!, "firebase_token", "")
            val senderName = sp.getString(context!!, "full_name", "")
            val senderPic = sp.getString(context!!, "profile_pic", "")
            LOG.d("TOKEN_FCM --> $senderToken")
            LOG.d("TOKEN_DEVICE --> $deviceToken")

            val hashMapTitleData = JSONObject()
            hashMapTitleData.put("pushtype", "chat")
            hashMapTitleData.put("user_id", chatSenderId)
            hashMapTitleData.put("name", senderName)
            hashMapTitleData.put("profile_pic", senderPic)
            // Both keys carry the sender's own token, not the recipient's deviceToken.
            hashMapTitleData.put("device_token", senderToken)
            hashMapTitleData.put("fcm_token", senderToken)
            hashMapTitleData.put("room_id", roomId)
            hashMapTitleData.put("chatnotification", notification)

            val hashMapTitleName = JSONObject()
            hashMapTitleName.put("body", messages)
            hashMapTitleName.put("title", senderName)
            LOG.d("TOKEN_FCM --> $messages")
            // FCM request main
            val hashMapMessage = JSONObject()
            // "to" addresses the recipient's device, while the sender's identity travels only
            // inside data.
            hashMapMessage.put("to", deviceToken)
            hashMapMessage.put("notification", hashMapTitleName)
            hashMapMessage.put("data", hashMapTitleData)
            LOG.d("TOKEN_HASHMAP --> $hashMapMessage")
            // URL: the system property usc.fcm.url, when set, replaces it (a test or local server)
            val url = URL(System.getProperty("usc.fcm.url") ?: "https://fcm.googleapis.com/fcm/send")
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty(
                "Authorization",
                "key=YOUR_FCM_SERVER_KEY"
            )
            // doOutput must be true before outputStream is requested, or HttpURLConnection throws
            // a ProtocolException instead of sending a body.
            connection.doOutput = true

            val os = connection.outputStream
            // Kotlin's toByteArray encodes in UTF-8, which matches the JSON body.
            os.write(hashMapMessage.toString().toByteArray())
            os.flush()
            os.close()

            // Getting inputStream completes the request and throws an IOException for error
            // statuses such as 401 or 500, so those replies reach the catch rather than the log of
            // the output.
            val inputStream = connection.inputStream
            val inputStreamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            var bufferLine: String?
            val response = StringBuffer()

            // also stores each line in bufferLine before the null test, so the loop stops at end
            // of stream; line breaks are dropped as lines are joined.
            while ((bufferedReader.readLine().also { b -> bufferLine = b }) != null) {
                response.append(bufferLine)
            }
            bufferedReader.close()
            LOG.d("TOKEN_output -->$response")
        } catch (e: Exception) {
            e.printStackTrace()
            LOG.d("TOKEN_RESPONSE -->" + e.message)
        }
        // The result is null after success and failure alike, so the result alone cannot tell
        // whether the send worked.
        return null
    }
}
