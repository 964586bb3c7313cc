package com.lanlenor.usc.home

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import org.robolectric.Shadows.shadowOf

private val launched = mutableListOf<ActivityScenario<*>>()

/** Starts a screen with the given Intent; closeScreens() ends it after the test. */
internal fun <A : Activity> launch(intent: Intent): A {
    var screen: A? = null
    launched += ActivityScenario.launch<A>(intent).onActivity { screen = it }
    return screen!!
}

/** Ends every screen the test started, so none keeps composing into the next test. */
internal fun closeScreens() {
    launched.forEach { it.close() }
    launched.clear()
}

/**
 * Opens the home screen for a signed-in user. Until the shell's NavHost is built, the screen a
 * route would show is set as the content of the real HomeScreenActivity.
 */
internal fun ComposeTestRule.launchHome(screen: (@Composable HomeScreenActivity.() -> Unit)? = null): HomeScreenActivity {
    val home = launch<HomeScreenActivity>(Intent(TestSupport.context, HomeScreenActivity::class.java))
    if (screen != null) home.setContent { home.screen() }
    waitForIdle()
    return home
}

/** The next Intent the activity started, or a failure when it started none. */
internal fun Activity.started(): Intent =
    shadowOf(this).nextStartedActivity ?: throw AssertionError("no activity started")
