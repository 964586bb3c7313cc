/*
 * Composable that works as a redirect: once composed inside a Scaffold, it starts
 * AnnouncementActivity from the hosting activity and then finishes the host.
 */
package com.lanlenor.usc.ui.AnnouncementActivity

import android.app.Activity
import android.content.Intent
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext

@Composable
fun AnnouncementScreen() {
    val activity = (LocalContext.current as? Activity)
    Scaffold(
        scaffoldState = rememberScaffoldState()
    ) {
        // Keyed on Unit, the effect runs once when it enters composition, so recomposition does
        // not start the activity again.
        LaunchedEffect(Unit) {
            val intent = Intent(activity, AnnouncementActivity::class.java)
            activity!!.startActivity(intent)
            activity.finish()
        }
    }
}
