/*
 * Robolectric tests of the profile screen in two modes: the own profile reached from the drawer,
 * and another user's profile reached from a UserListAdapter row built with its flag true.
 * openMyProfile is shared with the edit and settings tests. It hosts myProfileScreen, launches the
 * ProfileActivity that screen starts, and waits for the loaded first name and the full name to
 * show. Tests then check which actions each mode offers and which Intent each action starts.
 */
package com.lanlenor.usc.profilechat

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.module.model.bean.Chats.AllUserList
import com.lanlenor.usc.module.model.bean.profile.UserProfile
import com.lanlenor.usc.ui.ChatActivity.Adapter.UserListAdapter
import com.lanlenor.usc.ui.ChatActivity.ChatMessageActivity
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import com.lanlenor.usc.ui.HomeActivity.myProfileScreen
import com.lanlenor.usc.ui.ProfileActivity.ProfileActivity
import com.lanlenor.usc.ui.SettingActivity.SettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A profile, the own one from the drawer, another user's from an attendee row. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun signedIn() {
        TestSupport.signIn()
    }

    @After
    fun close() = closeScreens()

    @Test
    fun myProfileOffersSettingsAndEdit() {
        val profile = rule.openMyProfile()
        // The own profile lists its tags joined by a comma and offers no Chat button.
        rule.onNodeWithText("Youth, Goalkeeping").assertExists()
        rule.onNodeWithText("Chat").assertDoesNotExist()
        rule.clickTopBarEnd()
        rule.onNodeWithText("General Settings").performClick()
        val settings = rule.nextStarted(profile)
        assertEquals(SettingActivity::class.java.name, settings.component!!.className)
        // Settings receives chatnotification as the string "1"; SettingTest expects its switch on
        // for that value.
        assertEquals("1", settings.getStringExtra("chatnotification"))
        rule.clickTopBarEnd()
        rule.onNodeWithText("Edit Profile").performClick()
        assertEquals("Demo", (rule.nextStarted(profile).getSerializableExtra("userData") as UserProfile.DataClass).fname)
    }

    @Test
    fun backFromDrawerProfileOpensHome() {
        val profile = rule.openMyProfile()
        rule.clickTopBarStart()
        assertEquals(HomeScreenActivity::class.java.name, rule.nextStarted(profile).component!!.className)
        // Back from a profile opened from the drawer starts home and finishes the profile, rather
        // than only closing it.
        assertTrue(profile.isFinishing)
    }

    @Test
    fun attendeeProfileOpensChat() {
        // An empty host serves as the context of the attendee list.
        val attendees = host { }
        val kim = AllUserList.UserData.DataList().apply { user_id = "2" }
        // Built with true, the row starts ProfileActivity; openChatWithKim builds the same adapter
        // with false and gets a chat instead.
        clickFirstRow(attendees, UserListAdapter(attendees, arrayListOf(kim), true))
        val profile = rule.startNext<ProfileActivity>(attendees)
        // The row carries only user_id "2", so the name appears only after the profile loads from
        // the server.
        rule.until { profile.profile.value.fname == "Kim" }
        rule.waitForIdle()
        rule.onNodeWithText("Kim Lee").assertExists()
        rule.onNodeWithText("Chat").performClick()
        val chat = rule.nextStarted(profile)
        assertEquals(ChatMessageActivity::class.java.name, chat.component!!.className)
        assertTrue(chat.getBooleanExtra("isAttendee", false))
        assertEquals("2", (chat.getSerializableExtra("attendeeUser") as UserProfile.DataClass).user_id)
    }
}

/** The signed-in user's profile, opened from the drawer's My Profile. */
fun ComposeTestRule.openMyProfile(): ProfileActivity {
    val home = host { myProfileScreen() }
    val profile = startNext<ProfileActivity>(home)
    until { profile.profile.value.fname.isNotEmpty() }
    // The full name is expected as the first name plus " User", which holds for the signed-in test
    // account.
    until { onAllNodesWithText(profile.profile.value.fname + " User").fetchSemanticsNodes().isNotEmpty() }
    return profile
}
