package com.lanlenor.usc

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.module.model.bean.Login
import com.lanlenor.usc.server.StandInServer
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Shadows.shadowOf

/**
 * Shared by the tests: the stand-in server, a signed-in session, and waiting for answers that
 * arrive on the main looper.
 */
object TestSupport {
    const val DEMO_EMAIL = "demo@organization.example"
    const val DEMO_PASSWORD = "demo1234"

    val context: Context get() = ApplicationProvider.getApplicationContext()

    /** The stand-in server; TestApplication resets it to its seed data before each test. */
    val server: StandInServer get() = StandInServer.shared()

    /** Posts a form to the stand-in server's API and gives back the answer's JSON text. */
    fun post(path: String, vararg fields: Pair<String, String>): String {
        val body = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
        val request = Request.Builder().url(server.baseUrl() + path).post(body).build()
        return Utility.unzipString(OkHttpClient().newCall(request).execute().use { it.body()!!.string() })
    }

    /** Signs in through auth/login and stores the session as the login screen does. */
    fun signIn(email: String = DEMO_EMAIL, password: String = DEMO_PASSWORD): Login {
        val login = Gson().fromJson(post("auth/login", "email" to email, "password" to password), Login::class.java)
        if (!login.success) return login
        val prefs = MySharedPrefs(context)
        prefs.setString(context, "token", login.token)
        prefs.setString(context, "user_id", login.user.user_id)
        prefs.setString(context, "full_name", login.user.fname + " " + login.user.lname)
        prefs.setString(context, "profile_pic", login.user.profile_pic)
        prefs.setString(context, "preference_is_message_board", login.user.isMessageBoardBlock)
        return login
    }

    /** Runs the main looper until the condition holds (answers come back on it), or fails. */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            Thread.sleep(20)
        }
    }
}
