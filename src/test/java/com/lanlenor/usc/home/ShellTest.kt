/*
 * Drives the home shell with clicks and back presses and checks where each leads. The bell clears
 * its badge count, and the bottom bar switches tabs and writes an online value to the Realtime
 * Database. A launch extra picks the starting tab, Back asks before finishing, and the drawer
 * signs out. topBar() finds the top bar's controls by their position, and presence() reads the
 * stored online value. Each test starts signed in and closes its screens afterwards.
 */
package com.lanlenor.usc.home

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import com.lanlenor.usc.ui.NotificationActivity.NotificationActivity
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home shell (top bar, drawer, bottom navigation), with the exit and sign-out from it. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun signedIn() {
        TestSupport.signIn()
    }

    @After
    fun close() = closeScreens()

    /** Clicks one of the top bar's clickable parts: the menu is leftmost, the bell rightmost. */
    private fun topBar(pick: (List<SemanticsNode>) -> SemanticsNode) {
        // Only clickable nodes lying wholly above y = 180 in the root with a non-zero width count
        // as top bar parts.
        val top = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.boundsInRoot.bottom <= 180f && it.boundsInRoot.width > 0f }
        val node = pick(top)
        // A SemanticsNode cannot be clicked directly, so the chosen node is found again by its id
        // among the clickable nodes and clicked through an interaction.
        compose.onAllNodes(hasClickAction()).filter(SemanticsMatcher("top bar part") { it.id == node.id }).onFirst().performClick()
    }

    private fun presence(): Any? {
        var value: Any? = null
        // Reads the value stored under USCDB/onlineUser/1 by attaching a listener to that path.
        FirebaseDatabase.getInstance().getReference("USCDB").child("onlineUser").child("1")
            .addValueEventListener(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value }
                override fun onCancelled(error: DatabaseError) {}
            })
        // The listener's callback fills value; the always-true wait gives it one pass to run, and
        // null comes back if it has not fired by then.
        TestSupport.waitUntil { true }
        return value
    }

    @Test
    fun bellClearsItsBadgeAndOpensNotifications() {
        val ctx = TestSupport.context
        // A nonzero badge set before launch lets the test show that the bell resets it; the -1
        // default in the last check tells a removed key apart from a stored 0.
        MySharedPrefs(ctx).setInt(ctx, "preference_notification_budge", 2)
        val home = compose.launchHome()
        // Waiting for a home tile ensures the shell is composed before node positions are read for
        // the top bar.
        compose.onNodeWithText("MASTER SCHEDULE").assertIsDisplayed()
        // The bell is the top bar part with the largest right edge.
        topBar { nodes -> nodes.maxByOrNull { it.boundsInRoot.right }!! }
        assertEquals(NotificationActivity::class.java.name, home.started().component!!.className)
        assertEquals(0, MySharedPrefs(ctx).getInt(ctx, "preference_notification_budge", -1))
    }

    @Test
    fun bottomNavigationSwitchesScreensAndRecordsPresence() {
        compose.launchHome()
        compose.onNodeWithText("Chat").performClick()
        compose.onNodeWithText("Recent").assertExists()
        // Presence is stored as the strings "1" and "0": opening Chat stores "1", and switching to
        // Schedule stores "0".
        assertEquals("1", presence())
        compose.onNodeWithText("Schedule").performClick()
        compose.waitForIdle()
        assertEquals("0", presence())
    }

    @Test
    fun extrasOpenTheirTab() {
        // Launched without launchHome because the extra must be on the starting Intent; isChat
        // opens home on the Chat tab, which the Recent label shows.
        launch<HomeScreenActivity>(Intent(TestSupport.context, HomeScreenActivity::class.java).putExtra("isChat", true))
        compose.waitForIdle()
        compose.onNodeWithText("Recent").assertExists()
    }

    @Test
    fun backAsksBeforeLeaving() {
        val home = compose.launchHome()
        // Back goes through the dispatcher, where home shows the exit question instead of
        // finishing.
        home.onBackPressedDispatcher.onBackPressed()
        compose.onNodeWithText("Are you sure you want to exit?").assertIsDisplayed()
        compose.onNodeWithText("No").performClick()
        compose.onNodeWithText("Are you sure you want to exit?").assertDoesNotExist()
        home.onBackPressedDispatcher.onBackPressed()
        compose.onNodeWithText("Yes").performClick()
        assertTrue(home.isFinishing)
    }

    @Test
    fun drawerShowsTheUserAndSignsOut() {
        val home = compose.launchHome()
        // The menu button, which opens the drawer, is the top bar part with the smallest left
        // edge.
        topBar { nodes -> nodes.minByOrNull { it.boundsInRoot.left }!! }
        compose.onNodeWithText("Demo User").assertIsDisplayed()
        compose.onNodeWithText("Sign Out").performClick()
        compose.onNodeWithText("Are you sure you want to sign out?").assertIsDisplayed()
        // Both the drawer entry and the dialog's confirm button read Sign Out; the last match is
        // taken as the dialog's button.
        compose.onAllNodesWithText("Sign Out").onLast().performClick()
        TestSupport.waitUntil { home.isFinishing }
        assertEquals(LoginActivity::class.java.name, home.started().component!!.className)
        // The token is read with the activity as context and is empty once sign-out completes.
        assertEquals("", MySharedPrefs(home).getString(home, "token", ""))
    }
}
