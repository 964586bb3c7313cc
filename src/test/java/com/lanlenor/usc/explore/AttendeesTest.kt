/*
 * Checks the attendees screen against the test server. register() creates extra users through
 * auth/register before the screen launches. shownList() reads the live list by walking the visible
 * View tree for the one RecyclerView on screen. One test checks paging: a first page of 50 rows,
 * with the rest loaded once the list is scrolled to its end. The other checks that search waits
 * for three letters and ignores case, and that tapping a row starts the profile screen with the
 * chat and attendee flags and that user's id.
 */
package com.lanlenor.usc.explore

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.google.gson.JsonParser
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.usc.R
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.ui.HomeNewActivity.HomeAttendeesActivity
import com.lanlenor.usc.ui.ProfileActivity.ProfileActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AttendeesTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun signIn() {
        // Runs before each test, so the list and search requests carry a signed-in session.
        TestSupport.signIn()
    }

    /** Registers more attendees through auth/register: "Attendee 01", "Attendee 02", ...; their ids. */
    private fun register(count: Int): List<String> = (1..count).map { i ->
        val n = "%02d".format(i)
        val body = FormBody.Builder().add("email", "attendee$n@organization.example").add("password", "pass1234")
            .add("username", "attendee$n").add("fname", "Attendee").add("lname", n).build()
        val request = Request.Builder().url(TestSupport.server.baseUrl() + "auth/register").post(body).build()
        // use closes the response, and body()!! fails the test if the reply has no body.
        val text = OkHttpClient().newCall(request).execute().use { it.body()!!.string() }
        // The reply is passed through Utility.unzipString before it is parsed as JSON;
        // data.user_id is collected, so the ids come back in registration order.
        JsonParser.parseString(Utility.unzipString(text)).asJsonObject["data"].asJsonObject["user_id"].asString
    }

    /** The list the screen shows now: the whole list, or the search results. */
    private fun shownList(activity: HomeAttendeesActivity): RecyclerView {
        // Waits for idle so the View tree shows the latest recomposition and adapter updates.
        rule.waitForIdle()
        // Hidden subtrees are skipped, so of the full list and the results list only the one on
        // screen is found.
        fun walk(v: View): List<RecyclerView> =
            if (!v.isShown) emptyList() else if (v is RecyclerView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { walk(v.getChildAt(it)) } else emptyList()
        // single() throws when no list or more than one list is visible, so the test fails instead
        // of counting the wrong list.
        return walk(activity.window.decorView).single()
    }

    private fun count(activity: HomeAttendeesActivity) = shownList(activity).adapter!!.itemCount

    @Test
    fun listComesInPagesOfFiftyAndLoadsMoreAtItsEnd() {
        register(55)
        ActivityScenario.launch<HomeAttendeesActivity>(tileIntent(R.string.attendees)).use { it.onActivity { screen ->
            TestSupport.waitUntil { count(screen) == 50 }
            // Scrolling to index 49, the last row of the first page, is what triggers the next
            // page to load.
            shownList(screen).scrollToPosition(49)
            // Kim Lee and the 55 new attendees: everyone but the signed-in user.
            TestSupport.waitUntil { count(screen) == 56 }
            // Scrolling to the real end at index 55 must not add another page: the count stays 56.
            shownList(screen).scrollToPosition(55)
            rule.waitForIdle()
            assertEquals(56, count(screen))
        } }
    }

    @Test
    fun searchNeedsThreeLettersIgnoresCaseAndARowOpensTheProfile() {
        val ids = register(3)
        ActivityScenario.launch<HomeAttendeesActivity>(tileIntent(R.string.attendees)).use { it.onActivity { screen ->
            TestSupport.waitUntil { count(screen) == 4 }
            rule.onNode(hasSetTextAction()).performTextInput("KI")
            // "KI" has only two letters, so no filtering takes place and all 4 rows stay.
            assertEquals(4, count(screen))
            rule.onNode(hasSetTextAction()).performTextReplacement("KIM")
            // Upper-case "KIM" still matches the one existing user, so matching ignores case.
            TestSupport.waitUntil { count(screen) == 1 }
            rule.onNode(hasSetTextAction()).performTextReplacement("ee 02")
            TestSupport.waitUntil { textViews(screen).any { it.text == "Attendee 02" } }
            // Only one of the three registered names contains "ee 02".
            assertEquals(1, count(screen))
            (textViews(screen).single { it.text == "Attendee 02" }.parent.parent as View).performClick()
            val profile = shadowOf(screen).nextStartedActivity
            assertEquals(ProfileActivity::class.java.name, profile.component!!.className)
            assertEquals(true, profile.getBooleanExtra("IS_CHAT_USER", false))
            assertEquals(true, profile.getBooleanExtra("IS_ATTENDEE", false))
            // ids[1] is the second registered user, the one named "Attendee 02".
            assertEquals(ids[1], profile.getStringExtra("CHAT_USER_ID"))
        } }
    }
}
