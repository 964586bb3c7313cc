/*
 * Robolectric tests of the schedule screens, run inside the HomeScreenActivity from
 * createAndroidComposeRule. showSchedule replaces its content with ScheduleLayout, or with
 * PersonalScheduleScreen once drawerRoute is true, and waits until weekDaysList holds the expected
 * days. Tests search, pick filters from popup menus, and tap row icons. They also open detail
 * screens by launching the started Intents with Robolectric controllers, which opened keeps for
 * teardown. Results are read from on-screen text, the activity's lists, shared prefs and, through
 * serverFavorite, the server's isfavorite for a session.
 */
package com.lanlenor.usc.schedule

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.google.gson.Gson
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.TestSupport.context
import com.lanlenor.usc.module.model.bean.schedule.DaysList
import com.lanlenor.usc.module.model.bean.schedule.GetScheduleList
import com.lanlenor.usc.module.model.bean.schedule.ScheduleList
import com.lanlenor.usc.module.model.bean.schedule.TimesList
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import com.lanlenor.usc.ui.PersonalSchedule.PersonalScheduleActivity
import com.lanlenor.usc.ui.PersonalSchedule.PersonalScheduleScreen
import com.lanlenor.usc.ui.ScheduleDetailActivity.ScheduleDetailActivity
import com.lanlenor.usc.ui.ScheduleDetailActivity.SpeakerDetailActivity
import java.time.Duration
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The master schedule (hosted as the schedule route hosts it), a session's detail, its speaker,
 * and my schedule, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleTest {
    @get:Rule
    val rule = createAndroidComposeRule<HomeScreenActivity>()

    /** What the test shows: the master schedule, or the drawer's My Schedule route. */
    private val drawerRoute = mutableStateOf(false)

    /** Screens this test opened itself; destroyed afterwards so they leave nothing running. */
    private val opened = ArrayList<ActivityController<*>>()

    @Before
    fun signIn() {
        TestSupport.signIn()
    }

    /**
     * Each controller goes through pause, stop and destroy, in lifecycle order.
     */
    @After
    fun closeOpened() = opened.forEach { it.pause().stop().destroy() }

    /**
     * setup runs create, start and resume, so the returned activity is already showing.
     */
    private fun <A : Activity> open(cls: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(cls, intent).setup().also { opened.add(it) }.get()

    private fun showSchedule(days: Int = 3) {
        // The activity already shows its own (placeholder) content, so it is replaced in place.
        rule.runOnUiThread {
            // drawerRoute is read inside the composition, so setting it later swaps the screen
            // without another setContent.
            rule.activity.setContent { if (drawerRoute.value) PersonalScheduleScreen() else rule.activity.ScheduleLayout() }
        }
        rule.waitForIdle()
        // Three days is the server schedule's length; the cache test passes 1 for its single
        // cached day.
        TestSupport.waitUntil { rule.activity.weekDaysList.size == days }
        // The second idle lets the composition draw the days that just loaded.
        rule.waitForIdle()
    }

    /** The add/remove icon in the row of the session with this title. */
    private fun icon(title: String): SemanticsNodeInteraction =
        rule.onNode(hasClickAction() and hasAnyAncestor(hasText(title)))

    private fun popupItem(text: String) = rule.onNode(hasText(text) and hasAnyAncestor(isPopup()))

    /** Opens the filter card if it is closed, then picks an entry of one of its menus. */
    private fun pick(menu: String, entry: String) {
        // Menu labels exist only while the filter card's popup is open; if none is found, the card
        // is opened through the clickable showing the current selectedFilter.
        if (rule.onAllNodes(hasText(menu) and hasAnyAncestor(isPopup())).fetchSemanticsNodes().isEmpty()) {
            // Several nodes may show the selected filter's text, so the first one is clicked.
            rule.onAllNodes(hasClickAction() and hasText(rule.activity.selectedFilter.value))[0].performClick()
            // The main looper is advanced 300 ms so the popup has finished opening before its
            // items are clicked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        }
        popupItem(menu).performClick()
        popupItem(entry).performClick()
        rule.waitForIdle()
    }

    /** isfavorite of a session as the server answers it to the signed-in user. */
    private fun serverFavorite(id: String): String {
        val token = MySharedPrefs(context).getString(context, "token", "")
        // This is the same schedule request the screen makes; the bearer token makes isfavorite
        // the signed-in user's value.
        val request = Request.Builder().url(TestSupport.server.baseUrl() + "get/schedule?eventid=YOUR_EVENT_ID")
            .header("Authorization", "Bearer $token").build()
        val text = OkHttpClient().newCall(request).execute().use { it.body()!!.string() }
        // The body is unzipped before parsing. Sessions from all days and times are flattened, and
        // first() throws if no session has this id.
        return Gson().fromJson(Utility.unzipString(text), GetScheduleList::class.java).data.days
            .flatMap { it.times }.flatMap { it.schedules }.first { it.scheduleid == id }.isfavorite
    }

    /**
     * The ids of sessions saved to my schedule, as kept locally.
     */
    private fun savedIds() = MySharedPrefs(context).getStringList(context, "preference_schedule_id_list")

    @Test
    fun masterScheduleShowsTheServersDaysAndKeepsThemInTheCache() {
        showSchedule()
        rule.onNodeWithText("Building a Youth Curriculum").assertExists()
        rule.onNodeWithText("Leading a Women's Program").assertDoesNotExist()
        // The first day shows the youth session; tapping "Thu" switches to a day holding the
        // women's program session instead.
        rule.onNodeWithText("Thu").performClick()
        rule.onNodeWithText("Leading a Women's Program").assertExists()
        rule.onNodeWithText("Building a Youth Curriculum").assertDoesNotExist()
        // After a server load, the cache holds all three days.
        assertEquals(3, MySharedPrefs(context).getModelList(context, "preference_schedule_list").size)
    }

    @Test
    fun theSchedulesStampChoosesTheCacheOrTheServer() {
        val prefs = MySharedPrefs(context)
        val cached = DaysList().apply {
            day = "Mon 12 Jan"
            times.add(TimesList().apply { time = "8:00 AM"; schedules.add(ScheduleList().apply { scheduleid = "9"; title = "Cached Session" }) })
        }
        prefs.setModelList(context, "preference_schedule_list", listOf(cached))
        // A stamp before now: the cached schedule.
        prefs.setModelData(context, "force_update", mapOf("schedules" to "2000-01-01 00:00:00"))
        showSchedule(days = 1)
        rule.onNodeWithText("Cached Session").assertExists()
        // A stamp after now: the server's schedule, which replaces the cache.
        prefs.setModelData(context, "force_update", mapOf("schedules" to "2999-01-01 00:00:00"))
        // Calling getScheduleForceUpdate directly reruns the stamp check without rebuilding the
        // screen.
        rule.runOnUiThread { rule.activity.getScheduleForceUpdate() }
        TestSupport.waitUntil { rule.activity.weekDaysList.size == 3 }
        rule.onNodeWithText("Cached Session").assertDoesNotExist()
        assertEquals(3, prefs.getModelList(context, "preference_schedule_list").size)
    }

    @Test
    fun searchAndEachFilterNarrowTheList() {
        showSchedule()
        // A search matches titles and presenters' names on every day.
        rule.onNode(hasSetTextAction()).performTextInput("sam")
        rule.onNodeWithText("Goalkeeper Footwork").assertExists()
        rule.onNodeWithText("Shot Stopping Under Pressure").assertExists()
        rule.onNodeWithText("Building a Youth Curriculum").assertDoesNotExist()
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.onNodeWithText("Building a Youth Curriculum").assertExists()

        // A filter shows its matches of one day, the first day that has any; the day row keeps
        // only such days.
        pick("Session Type", "Panel")
        rule.onNodeWithText("Leading a Women's Program").assertExists()
        rule.onNodeWithText("Pressing Games").assertDoesNotExist()
        rule.onNodeWithText("Closing Panel: The Future of Coaching").assertDoesNotExist()
        // Wednesday has no panel, so its tab drops out of the day row.
        rule.onNodeWithText("Wed").assertDoesNotExist()
        rule.onNodeWithText("Fri").performClick()
        rule.onNodeWithText("Closing Panel: The Future of Coaching").assertExists()

        pick("Diploma", "Grassroots Diploma")
        rule.onNodeWithText("Building a Youth Curriculum").assertExists()
        rule.onNodeWithText("Goalkeeper Footwork").assertDoesNotExist()

        pick("Track", "Fitness Certificate")
        rule.onNodeWithText("Load Management in Youth Soccer").assertExists()
        rule.onNodeWithText("Building a Youth Curriculum").assertDoesNotExist()

        pick("Presenter", "Casey Diaz")
        rule.onNodeWithText("Growing Your Coaching Community").assertExists()
        rule.onNodeWithText("Leading a Women's Program").assertDoesNotExist()

        pick("Level", "College")
        rule.onNodeWithText("Goalkeeper Footwork").assertExists()
        rule.onNodeWithText("Building a Youth Curriculum").assertDoesNotExist()
        // After the Level pick, searchDaysList holds these three session ids in order, pinning the
        // activity's filtered list and not only what is drawn.
        assertEquals(listOf("102", "201", "301"), rule.activity.searchDaysList.toList())
    }

    @Test
    fun rowIconAddsThenRemovesASessionFromMySchedule() {
        showSchedule()
        // The first tap adds the session and shows a confirmation dialog, which OK dismisses.
        icon("Goalkeeper Footwork").performClick()
        rule.onNodeWithText("Added to your personal schedule").assertExists()
        rule.onNodeWithText("OK").performClick()
        // The server is polled because the favorite request runs asynchronously; the local id list
        // must also hold the session.
        TestSupport.waitUntil { serverFavorite("102") == "1" }
        assertEquals(listOf("102"), savedIds())

        // A second tap on the same icon removes the session, with no dialog to dismiss.
        icon("Goalkeeper Footwork").performClick()
        TestSupport.waitUntil { serverFavorite("102") == "0" }
        assertEquals(listOf<String>(), savedIds())
    }

    @Test
    fun rowOpensTheSessionAndItsPresenterOpensTheSpeaker() {
        showSchedule()
        rule.onNodeWithText("Goalkeeper Footwork").performClick()
        // Robolectric only records the started Intent; open launches it so the detail screen
        // actually runs.
        val detailIntent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(ScheduleDetailActivity::class.java.name, detailIntent.component!!.className)
        val detail = open(ScheduleDetailActivity::class.java, detailIntent)
        rule.waitForIdle()
        rule.onNodeWithText("Schedule Details").assertExists()
        rule.onNodeWithText("On-field drills for goalkeepers.").assertExists()
        rule.onNodeWithText("Goalkeeping Certificate").assertExists()
        rule.onNodeWithText("Pro").assertExists()

        // Presenters opens a popup of the session's presenters; choosing one makes the detail
        // activity start SpeakerDetailActivity.
        rule.onNodeWithText("Presenters").performClick()
        popupItem("Sam Rivera").performClick()
        val speakerIntent = shadowOf(detail).nextStartedActivity
        assertEquals(SpeakerDetailActivity::class.java.name, speakerIntent.component!!.className)
        open(SpeakerDetailActivity::class.java, speakerIntent)
        rule.waitForIdle()
        // The speaker screen lists that presenter's sessions joined by a comma.
        rule.onNodeWithText("Goalkeeper Footwork, Shot Stopping Under Pressure").assertExists()
    }

    @Test
    fun myScheduleFromTheDrawerShowsSavedSessionsThenTheEmptyState() {
        showSchedule()
        icon("Building a Youth Curriculum").performClick()
        rule.onNodeWithText("OK").performClick()
        TestSupport.waitUntil { serverFavorite("101") == "1" }

        // Recomposing into PersonalScheduleScreen makes it start PersonalScheduleActivity, which
        // holds the saved list.
        drawerRoute.value = true
        rule.waitForIdle()
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(PersonalScheduleActivity::class.java.name, intent.component!!.className)
        open(PersonalScheduleActivity::class.java, intent)
        rule.waitForIdle()
        rule.onNodeWithText("Personal Schedule").assertExists()
        rule.onNodeWithText("Building a Youth Curriculum").assertExists()
        rule.onNodeWithText("Goalkeeper Footwork").assertDoesNotExist()

        // Removing from the personal screen drops the row at once; the server flag and the local
        // id list follow.
        icon("Building a Youth Curriculum").performClick()
        rule.onNodeWithText("Building a Youth Curriculum").assertDoesNotExist()
        TestSupport.waitUntil { serverFavorite("101") == "0" }
        assertEquals(listOf<String>(), savedIds())
    }
}
