/*
 * Checks where the splash screen leads: nothing starts right after setup, and after the main
 * looper is advanced 2 seconds it opens login without a saved session or the home screen once
 * TestSupport.signIn has stored one. If the splash is destroyed before the delay passes, it starts
 * nothing.
 */
package com.lanlenor.usc.auth

import android.os.Looper
import com.lanlenor.usc.MainActivity
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LauncherTest {

    /**
     * The first null check shows the move is delayed; idleFor then runs what was posted within the
     * next 2 seconds.
     */
    private fun nextScreenAfterSplash(): String? {
        val splash = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun splashLeadsToLoginWithoutSession() {
        assertEquals(LoginActivity::class.java.name, nextScreenAfterSplash())
    }

    @Test
    fun splashLeftEarlyOpensNothing() {
        val splash = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Takes the splash through its whole teardown before the 2 seconds have passed.
        splash.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(shadowOf(splash.get()).nextStartedActivity)
    }

    @Test
    fun splashLeadsHomeWithSavedSession() {
        TestSupport.signIn()
        assertEquals(HomeScreenActivity::class.java.name, nextScreenAfterSplash())
    }
}
