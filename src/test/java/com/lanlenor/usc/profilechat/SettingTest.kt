/*
 * Robolectric tests of SettingActivity, reached the way a user reaches it: own profile, top bar
 * end icon, General Settings. Each test flips the switch or confirms a dialog. It then checks the
 * next Intent, the token in shared prefs and what get/userdetail answers. Where the action clears
 * the stored token, a token saved beforehand is used for that request.
 */
package com.lanlenor.usc.profilechat

import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.ui.SettingActivity.SettingActivity
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings reached from the own profile. */
@RunWith(RobolectricTestRunner::class)
class SettingTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun signedIn() {
        TestSupport.signIn()
    }

    @After
    fun close() = closeScreens()

    private fun ComposeTestRule.openSettings(): SettingActivity {
        val profile = openMyProfile()
        clickTopBarEnd()
        onNodeWithText("General Settings").performClick()
        return startNext(profile)
    }

    /**
     * The stored session token; it reads as empty once sign-out or deletion has cleared it.
     */
    private fun token() = MySharedPrefs(TestSupport.context).getString(TestSupport.context, "token", "")!!

    @Test
    fun chatNotificationSwitchUpdatesServer() {
        rule.openSettings()
        rule.onNode(isToggleable()).assertIsOn().performClick()
        // The server is polled until the stored flag reads "0", since the update is sent
        // asynchronously.
        rule.until { apiGet("get/userdetail").getAsJsonArray("data")[0].asJsonObject["chatnotification"].asString == "0" }
    }

    @Test
    fun deleteAccountAfterConfirmEndsAtLogin() {
        val settings = rule.openSettings()
        // Saved before deleting, because deletion clears the stored token and the old one is
        // needed to query the server afterward.
        val token = token()
        rule.onNodeWithText("Delete Account").performClick()
        rule.onNodeWithText("Are you sure you want to delete your account?").assertExists()
        rule.onNodeWithText("Delete").performClick()
        assertEquals(LoginActivity::class.java.name, rule.nextStarted(settings).component!!.className)
        assertEquals("", token())
        // A request with the old token is answered with errorcode 99 instead of user data.
        assertEquals(99, apiGet("get/userdetail", token)["errorcode"].asInt)
    }

    @Test
    fun signOutAfterConfirmEndsAtLogin() {
        val settings = rule.openSettings()
        rule.onNodeWithText("Sign Out").performClick()
        // Matching on a dialog ancestor picks the confirm button, not the settings row with the
        // same text.
        rule.onNode(hasText("Sign Out") and hasAnyAncestor(isDialog())).performClick()
        assertEquals(LoginActivity::class.java.name, rule.nextStarted(settings).component!!.className)
        assertEquals("", token())
    }

    @Test
    fun signOutEndsTheServerSession() {
        val settings = rule.openSettings()
        val token = token()
        rule.onNodeWithText("Sign Out").performClick()
        rule.onNode(hasText("Sign Out") and hasAnyAncestor(isDialog())).performClick()
        // Waiting for the next start ensures the sign-out flow has finished before the old token
        // is tried.
        rule.nextStarted(settings)
        assertEquals(99, apiGet("get/userdetail", token)["errorcode"].asInt)
    }
}
