package com.lanlenor.usc.ui.FaqActivity

import android.app.Activity
import android.content.Intent
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController

@Composable
fun FaqsScreen(navController: NavController) {
    val context = LocalContext.current
    val activity = context as? Activity
    val scaffoldState = rememberScaffoldState()
    val scope = rememberCoroutineScope()

    Scaffold(
        scaffoldState = scaffoldState
    ) {

        // Hands over to the FAQ activity and closes the current one
        val faqIntent = Intent(activity, FaqActivity::class.java)
        // The safe cast leaves activity null when the context is not an Activity, and the !! then
        // throws. finish() comes after startActivity so the launch happens from a still-live
        // activity.
        activity!!.startActivity(faqIntent)
        activity.finish()
    }
}
