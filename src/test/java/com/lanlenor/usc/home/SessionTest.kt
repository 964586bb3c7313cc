/*
 * Covers leaving a session from home: the sign-out dialog and what it leaves in shared
 * preferences, the exit question's two handlers, and the app config that home fetches at start.
 * That config includes the update dialog, which is driven by the server's version data.
 * Preferences are read and written through MySharedPrefs on the test context, so the assertions
 * see what the activity stored. withServerVersion writes an edited copy of the seed, points the
 * usc.seed property at it and resets the server before and after the block. The changed version
 * therefore applies only inside that block.
 */
package com.lanlenor.usc.home

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.gson.JsonParser
import com.google.gson.internal.LinkedTreeMap
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.ui.HomeActivity.ExitAlertConfirm
import com.lanlenor.usc.ui.HomeActivity.ExitAlertDismiss
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    @After fun close() = closeScreens()
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * These are getters, so each use builds a fresh MySharedPrefs on the current test context.
     */
    private val ctx get() = TestSupport.context
    private val prefs get() = MySharedPrefs(ctx)

    @Before fun session() {
        TestSupport.signIn()
    }

    /** Sign Out ends the session on the server, keeps only the remembered login and push token, and opens login. */
    @Test fun signOutClearsSession() {
        // Remembered credentials and the push token are set before sign-out so the test can show
        // they survive while the session keys are cleared.
        prefs.setBoolean(ctx, "remember_login", true)
        prefs.setString(ctx, "remember_email", TestSupport.DEMO_EMAIL)
        prefs.setString(ctx, "remember_pwd", TestSupport.DEMO_PASSWORD)
        prefs.setString(ctx, "firebase_token", "push-token")
        // The dialog flag is raised inside the content lambda, so the dialog is showing from the
        // first composition.
        val home = compose.launchHome { logoutDialog.value = true; SignoutAlertDlg() }
        compose.onNodeWithText("Are you sure you want to sign out?").assertExists()
        compose.onNodeWithText("Sign Out").performClick()
        TestSupport.waitUntil { home.isFinishing }
        assertEquals(LoginActivity::class.java.name, home.started().component!!.className)
        // Because the default is empty, the check passes whether the key was removed or set to an
        // empty value.
        assertEquals("", prefs.getString(ctx, "token", ""))
        assertEquals("", prefs.getString(ctx, "user_id", ""))
        assertEquals(TestSupport.DEMO_EMAIL, prefs.getString(ctx, "remember_email", ""))
        assertEquals("push-token", prefs.getString(ctx, "firebase_token", ""))
    }

    /** Cancel closes the sign-out question and keeps the session. */
    @Test fun signOutCancelKeepsSession() {
        val home = compose.launchHome { SignoutAlertDlg() }
        // Here the flag is raised after launch; the dialog appears on a later recomposition, which
        // the Cancel lookup waits for.
        home.logoutDialog.value = true
        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithText("Are you sure you want to sign out?").assertDoesNotExist()
        assertFalse(home.isFinishing)
        assertTrue(prefs.getString(ctx, "token", "")!!.isNotEmpty())
    }

    /** The exit question's Yes leaves the app, No stays. */
    @Test fun exitQuestion() {
        val home = compose.launchHome()
        home.openDialog.value = true
        // ExitAlertDismiss(home) returns the handler, and the trailing () runs it directly without
        // any click on a dialog.
        ExitAlertDismiss(home)()
        // Both must be false: the dialog flag cleared and the activity still running.
        assertFalse(home.openDialog.value || home.isFinishing)
        home.openDialog.value = true
        ExitAlertConfirm(home)()
        assertFalse(home.openDialog.value)
        assertTrue(home.isFinishing)
    }

    /** Home stores the server's force-update stamps and unread counts; a current version asks nothing. */
    @Test fun appConfigStored() {
        compose.launchHome()
        // Polls until home has stored the unread notification count from the server's config; the
        // announcement count is checked once that first count is in.
        TestSupport.waitUntil { prefs.getInt(ctx, "preference_notification_budge", 0) == 3 }
        assertEquals(3, prefs.getInt(ctx, "preference_announcement_budge", 0))
        // getModelData hands back the parsed JSON as Gson's LinkedTreeMap, so the stamps are
        // checked by key rather than through a typed model.
        assertTrue((prefs.getModelData(ctx, "force_update") as LinkedTreeMap<*, *>).containsKey("faqs"))
        // When the version is current no state changes, so there is nothing to poll; a fixed sleep
        // gives the check time to answer before the dialog's absence is asserted.
        Thread.sleep(500) // the version check's answer
        compose.waitForIdle()
        compose.onNodeWithText("Not Now").assertDoesNotExist()
        compose.onNodeWithText("Update").assertDoesNotExist()
    }

    /** With the server's version seed changed, home asks to update: optional with Not Now, forced without. */
    @Test fun updateDialogForNewerVersion() {
        // The optional case runs first and the forced case second, each against a freshly reset
        // server and a new sign-in.
        for (forced in listOf(false, true)) {
            withServerVersion("1.1", forced) {
                val home = compose.launchHome()
                val message = if (forced) "This version of the app is no longer supported. Please update to continue."
                else "A new version of the app is available. Would you like to update now?"
                // updateVersion turns non-null once the check's answer arrives, and only then can
                // the dialog show.
                TestSupport.waitUntil { home.updateVersion.value != null }
                compose.onNodeWithText(message).assertExists()
                if (forced) {
                    compose.onNodeWithText("Not Now").assertDoesNotExist()
                    compose.onNodeWithText("Update").performClick()
                    // The Update button starts an Intent whose data is the app's store page.
                    assertEquals("https://play.google.com/store/apps/details?id=com.lanlenor.usc", home.started().dataString)
                } else {
                    compose.onNodeWithText("Not Now").performClick()
                    compose.onNodeWithText(message).assertDoesNotExist()
                }
            }
        }
    }

    private fun withServerVersion(version: String, forced: Boolean, block: () -> Unit) {
        // stubs/seed.json is a relative path, so it is resolved against the JVM's working
        // directory.
        val seed = JsonParser.parseString(File("stubs/seed.json").readText()).asJsonObject
        val android = seed.getAsJsonObject("config").getAsJsonObject("appversion").getAsJsonObject("android")
        android.addProperty("version", version)
        android.addProperty("forceupdate", forced)
        // Editing a temporary copy leaves the seed file unchanged; deleteOnExit removes the copy
        // when the JVM ends.
        val file = File.createTempFile("seed", ".json").apply { deleteOnExit() }
        file.writeText(seed.toString())
        System.setProperty("usc.seed", file.path)
        try {
            // Sign-in is repeated after the reset so the block runs with a session on the reset
            // server.
            TestSupport.server.reset()
            TestSupport.signIn()
            block()
        } finally {
            // The finally block clears the property and resets again even when an assertion fails,
            // so later tests see the unedited seed.
            System.clearProperty("usc.seed")
            TestSupport.server.reset()
        }
    }
}
