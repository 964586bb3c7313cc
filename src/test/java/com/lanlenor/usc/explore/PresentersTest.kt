/*
 * Tests the presenters list and its detail against the test server. The tall h1200dp screen lets
 * every grouped row lay out, so the TextView walk in rows() sees all of them. openedPresenter
 * launches the list from its tile, runs an optional check, searches "baker" and taps the matching
 * row to capture the detail Intent. The first test inspects that Intent's presenter and session
 * extras. The second launches the detail with it and toggles a session's favourite. serverFavorite
 * queries the schedule directly with the stored token, so the change is confirmed on the server
 * and not only in local prefs.
 */
package com.lanlenor.usc.explore

import android.content.Intent
import android.view.View
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.gson.Gson
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.module.model.bean.schedule.GetScheduleList
import okhttp3.OkHttpClient
import okhttp3.Request
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.lanlenor.usc.R
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.module.model.bean.explore.PresentersList
import com.lanlenor.usc.module.model.bean.schedule.ScheduleList
import com.lanlenor.usc.ui.HomeNewActivity.HomePresentersActivity
import com.lanlenor.usc.ui.HomeNewActivity.HomePresentersDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// Tall enough for the whole grouped list.
@Config(qualifiers = "h1200dp")
class PresentersTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun signIn() {
        // Runs before each test, so list, detail and favourite requests carry a session and a
        // stored token.
        TestSupport.signIn()
    }

    private fun rows(activity: HomePresentersActivity): List<String> {
        rule.waitForIdle()
        // The rows are visible TextViews in screen order, group letter headers included.
        return textViews(activity).map { it.text.toString() }
    }

    /** The list from the Presenters tile: grouped, then searched; the found row opens the detail. */
    private fun openedPresenter(check: (HomePresentersActivity) -> Unit = {}): Intent {
        lateinit var detail: Intent
        ActivityScenario.launch<HomePresentersActivity>(tileIntent(R.string.presenters)).use { it.onActivity { list ->
            TestSupport.waitUntil { rows(list).isNotEmpty() }
            check(list)
            // Replaces the text rather than appending to it, so any query left by check is cleared
            // first.
            rule.onNode(hasSetTextAction()).performTextReplacement("baker")
            (textViews(list).single { it.text == "Jordan Baker" }.parent as View).performClick()
            // Pops the Intent the row tap started; it is returned after the scenario closes.
            detail = shadowOf(list).nextStartedActivity
        } }
        return detail
    }

    /** isfavorite of a session as the server answers it to the signed-in user. */
    private fun serverFavorite(id: String): String {
        // Reads the token that sign-in stored, or "" if none was stored.
        val token = MySharedPrefs(TestSupport.context).getString(TestSupport.context, "token", "")
        val request = Request.Builder().url(TestSupport.server.baseUrl() + "get/schedule?eventid=YOUR_EVENT_ID")
            .header("Authorization", "Bearer $token").build()
        // use closes the response, and body()!! fails the test if the reply has no body.
        val text = OkHttpClient().newCall(request).execute().use { it.body()!!.string() }
        // The reply is unzipped before Gson parses it. Sessions are flattened from days to times
        // to schedules, and the first with this id is taken; first throws if no session has the
        // id.
        return Gson().fromJson(Utility.unzipString(text), GetScheduleList::class.java).data.days
            .flatMap { it.times }.flatMap { it.schedules }.first { it.scheduleid == id }.isfavorite
    }

    @Test
    fun groupedListSearchesByNameIgnoringCaseAndOpensDetail() {
        val detail = openedPresenter { list ->
            assertEquals(listOf("A", "Alex Morgan", "C", "Casey Diaz", "J", "Jordan Baker", "S", "Sam Rivera", "T", "Taylor Chen"), rows(list))
            rule.onNode(hasSetTextAction()).performTextInput("AN")
            // While searching, the headers drop out and only the two names containing "an" in any
            // case remain.
            assertEquals(listOf("Alex Morgan", "Jordan Baker"), rows(list))
            rule.onNode(hasSetTextAction()).performTextReplacement("")
            // An empty query brings back the full grouped list of 10 rows.
            assertEquals(10, rows(list).size)
        }
        assertEquals(HomePresentersDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("Jordan Baker", detail.getParcelableExtra<PresentersList.DataList.Presenter>("SPEAKER_DETAIL")!!.name)
        // The detail Intent carries the presenter's two sessions as a parcelable list, in this
        // order.
        assertEquals(listOf("Load Management in Youth Soccer", "Recovery and Sleep"),
            detail.getParcelableArrayListExtra<ScheduleList>("SCHEDULE")!!.map { it.title })
    }

    @Test
    fun detailAddsThenRemovesASessionThroughTheFavouriteEndpoints() {
        ActivityScenario.launch<HomePresentersDetailActivity>(openedPresenter()).use { it.onActivity {
            rule.onNodeWithText("Sports Scientist").assertExists()
            // The favourite icon is the clickable node inside the "Recovery and Sleep" row. It is
            // kept as a matcher, so each later click resolves it again.
            val icon = rule.onNode(hasClickAction() and hasAnyAncestor(hasText("Recovery and Sleep")))
            icon.performClick()
            // Adding needs a confirmation: the request is sent only after "OK" is tapped.
            rule.onNodeWithText("OK").performClick()
            // Polls the server until session "302" reports "1" for the signed-in user.
            TestSupport.waitUntil { serverFavorite("302") == "1" }
            assertEquals(listOf("302"), MySharedPrefs(it).getStringList(it, "preference_schedule_id_list"))
            // The second tap removes the favourite without a dialog; no "OK" is tapped.
            icon.performClick()
            TestSupport.waitUntil { serverFavorite("302") == "0" }
            // After removal the saved id list is empty rather than missing.
            assertEquals(listOf<String>(), MySharedPrefs(it).getStringList(it, "preference_schedule_id_list"))
        } }
    }
}
