/*
 * Acts as a redirect screen: on first composition it starts PersonalScheduleActivity with a
 * localized title extra, then finishes the hosting activity.
 */
@file:JvmName("PersonalScheduleActivityKt")

package com.lanlenor.usc.ui.PersonalSchedule

import android.app.Activity
import android.content.Intent
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.lanlenor.usc.R

@Composable
fun PersonalScheduleScreen() {
    val context = LocalContext.current
    val activity = context as? Activity
    Scaffold(
        scaffoldState = rememberScaffoldState(),
    ) {
        // Resolved outside the effect because stringResource is composable and cannot be called
        // inside the LaunchedEffect coroutine.
        val title = stringResource(R.string.personal_schedule)
        LaunchedEffect(Unit) {
            val intent = Intent(activity, PersonalScheduleActivity::class.java)
            intent.putExtra(
                "title",
                title
            )
            // Throws if the context is not an Activity; finishing afterwards drops this screen
            // from the back stack.
            activity!!.startActivity(intent)
            activity.finish()
        }
    }
}
