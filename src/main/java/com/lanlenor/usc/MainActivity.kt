/*
 * Holds the splash composable and the launcher activity. onCreate shows SplashScreen and posts a
 * task on a main-looper Handler that runs 2000 ms later. That task reads the saved session, starts
 * the next screen and finishes the activity. onDestroy clears that same handler, so the delayed
 * route never runs after the activity is gone.
 */
package com.lanlenor.usc

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import com.lanlenor.usc.ui.theme.colorPrimary

@Composable
fun SplashScreen() {
    // Box draws its children on top of each other, and contentAlignment centres any child without
    // its own size.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorPrimary),
        contentAlignment = Alignment.Center
    ) {
        Spacer(Modifier.height(10.dp))
        // The dark logo fills the whole box as a backdrop, and TopEnd pins the drawn image to the
        // top-right corner wherever it does not fill the box exactly.
        Image(
            painter = painterResource(id = R.drawable.app_logo_dark),
            contentDescription = "Logohalf",
            modifier = Modifier.fillMaxSize(),
            alignment = Alignment.TopEnd
        )
        // The Box centres this column, which stacks the logo above the logo text, each at half the
        // screen width.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(id = R.drawable.app_logo),
                contentDescription = "Logo",
                modifier = Modifier.fillMaxWidth(fraction = 0.5F),
                alignment = Alignment.Center
            )
            Image(
                painter = painterResource(id = R.drawable.logo_text),
                contentDescription = "Logo",
                modifier = Modifier.fillMaxWidth(fraction = 0.5F),
                alignment = Alignment.Center
            )
        }
    }
}

/**
 * The launcher: shows the splash, then opens home when a session is saved (token and user id)
 * and the login screen otherwise.
 */
class MainActivity : ComponentActivity() {
    /**
     * The main looper makes the delayed task run on the UI thread, where startActivity and finish
     * are called. Keeping the handler as a field lets onDestroy cancel the task.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { SplashScreen() }
        handler.postDelayed({
            val prefs = MySharedPrefs(this)
            // Both values must be non-empty. For example, a saved token with an empty user_id
            // still leads to LoginActivity.
            val loggedIn = prefs.getString(this, "token", "")!!.isNotEmpty() &&
                    prefs.getString(this, "user_id", "")!!.isNotEmpty()
            startActivity(Intent(this, if (loggedIn) HomeScreenActivity::class.java else LoginActivity::class.java))
            // Finishing drops the splash from the back stack, so pressing Back on the next screen
            // does not come back here.
            finish()
        }, 2000)
    }

    override fun onDestroy() {
        // Passing null removes every pending callback and message. If the activity is destroyed
        // within the 2000 ms, no navigation happens afterwards.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
