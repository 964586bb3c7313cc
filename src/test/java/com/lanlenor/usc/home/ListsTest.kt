/*
 * Checks the notification and announcement lists, which are RecyclerView screens filled from the
 * server, and checks that a stale session sends the notification screen to login. Tests wait with
 * TestSupport.waitUntil until the activity's backing list reaches the expected size. They then
 * force a layout so row views exist and read a row's text. There is no @Before sign-in here: two
 * tests sign in themselves, and the stale-session test writes a token by hand.
 */
package com.lanlenor.usc.home

import android.content.Intent
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.recyclerview.widget.RecyclerView
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.R
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.ui.AnnouncementActivity.AnnouncementActivity
import com.lanlenor.usc.ui.AnnouncementActivity.AnnouncementScreen
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import com.lanlenor.usc.ui.NotificationActivity.NotificationActivity
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListsTest {
    @After fun close() = closeScreens()
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Measuring and laying out the list in a 1000 by 2000 box creates view holders for the rows
     * that fit. A position outside that box yields null, and the !! fails the test.
     */
    private fun RecyclerView.rowText(i: Int): String {
        measure(0, 0); layout(0, 0, 1000, 2000)
        return findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.announcementTV)!!.text.toString()
    }

    /** The bell opens the user's notifications, listed from get/pushnotifications. */
    @Test fun bellOpensNotifications() {
        TestSupport.signIn()
        val home = compose.launchHome()
        // The test drives the bell through openChangeLanguage("en", home) and expects it to start
        // the notification screen.
        home.openChangeLanguage("en", home)
        val intent = home.started()
        assertEquals(NotificationActivity::class.java.name, intent.component!!.className)
        val screen = launch<NotificationActivity>(intent)
        // Waits for the fetched notifications to reach the activity's list; the count of 3 must
        // match what the server returns for the signed-in user.
        TestSupport.waitUntil { screen.notificationList.size == 3 }
        val list = screen.findViewById<RecyclerView>(R.id.announcementRCV)!!
        assertEquals("Your next session starts in 15 minutes.", list.rowText(0))
    }

    /** An expired session on the notification list signs out to the login screen. */
    @Test fun notificationsWithoutSessionGoToLogin() {
        // There is no sign-in before this; the test expects the server to refuse this token when
        // the list is requested.
        MySharedPrefs(TestSupport.context).setString(TestSupport.context, "token", "stale")
        val screen = launch<NotificationActivity>(Intent(TestSupport.context, NotificationActivity::class.java))
        // The screen finishes only after its request fails, so the test waits for isFinishing
        // before reading the started Intent.
        TestSupport.waitUntil { screen.isFinishing }
        assertEquals(LoginActivity::class.java.name, screen.started().component!!.className)
    }

    /** The drawer's Announcements opens the announcement list (get/announcement); Back returns home. */
    @Test fun drawerOpensAnnouncements() {
        TestSupport.signIn()
        val home = compose.launchHome { AnnouncementScreen() }
        val intent = home.started()
        assertEquals(AnnouncementActivity::class.java.name, intent.component!!.className)
        // The announcement screen replaces home: home is already finishing when it hands off.
        assertTrue(home.isFinishing)
        val screen = launch<AnnouncementActivity>(intent)
        TestSupport.waitUntil { screen.announcementList.size == 3 }
        val list = screen.findViewById<RecyclerView>(R.id.announcementRCV)!!
        // Row 1 is the second announcement, so this also checks that the list keeps the server's
        // order.
        assertEquals("The exhibit hall is open until 6:00 PM today.", list.rowText(1))
        screen.onBackPressed()
        assertEquals(HomeScreenActivity::class.java.name, screen.started().component!!.className)
    }
}
