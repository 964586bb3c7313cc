/*
 * Exercises the job board screen by screen against the test server: listing and paging, search,
 * pull-to-refresh, filters by type, owner, state and city, and a job's details. It also covers
 * posting and editing jobs and two checks on the post form. next() waits for the Intent an
 * activity started, closes that activity and launches the Intent, so each test walks from screen
 * to screen. api() calls the server directly with the signed-in token to add jobs or read them
 * back. until() polls with Compose idling so that list sizes can be awaited.
 */
package com.lanlenor.usc.jobs

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.JsonParser
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.usc.R
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.TestSupport.context
import com.lanlenor.usc.TestSupport.waitUntil
import com.lanlenor.usc.ui.HomeNewActivity.HomeJobPostActivity
import com.lanlenor.usc.ui.HomeNewActivity.HomeNewJobBoardActivity
import com.lanlenor.usc.ui.HomeNewActivity.JobBoardDetailsActivity
import com.lanlenor.usc.ui.HomeNewActivity.JobBoardFilterActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The job board through its screens: the list, the filter, a job's details and
 * the post and edit form, against the stand-in server.
 */
@RunWith(AndroidJUnit4::class)
class JobBoardTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * The bearer token from signIn, reused by api() so that direct calls act as the same user as
     * the screens.
     */
    private lateinit var token: String
    /**
     * Maps each launched activity to its scenario, so next() can close the one it leaves and
     * closeScreens() can close the rest.
     */
    private val scenarios = mutableMapOf<Activity, ActivityScenario<*>>()

    @Before
    fun setUp() {
        token = TestSupport.signIn().token
    }

    /**
     * Each poll first lets Compose settle, so recompositions started by network results run before
     * the condition is checked.
     */
    private fun until(condition: () -> Boolean) = waitUntil {
        compose.waitForIdle()
        condition()
    }

    private fun <T : Activity> launch(intent: Intent): T {
        var activity: T? = null
        val scenario = ActivityScenario.launch<T>(intent)
        scenario.onActivity { activity = it }
        // onActivity runs its block before returning, so activity is set here; if it were null,
        // the !! would fail the test.
        scenarios[activity!!] = scenario
        return activity!!
    }

    /** The job board as the Job Board tile opens it, once its first page is in. */
    private fun openBoard(size: Int = 3): HomeNewJobBoardActivity {
        val board = launch<HomeNewJobBoardActivity>(
            Intent(context, HomeNewJobBoardActivity::class.java).putExtra("title", context.getString(R.string.job_board))
        )
        // size is the row count expected on the first page; 3 is what the board holds when the
        // test adds nothing.
        until { board.jobList.size == size }
        return board
    }

    /** The screen the last action of this activity started; the activity itself is closed. */
    private fun <T : Activity> next(from: Activity): T {
        var intent: Intent? = null
        // nextStartedActivity removes the Intent from the queue, so the also block keeps it on the
        // first non-null read.
        until { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        // The source activity is closed before the next screen launches, so its nodes no longer
        // mix with the new screen's nodes.
        scenarios.remove(from)?.close()
        return launch(intent!!)
    }

    @After
    fun closeScreens() {
        // JUnit builds a new instance for each test, so this map only holds the current test's
        // screens.
        scenarios.values.forEach { it.close() }
    }

    private fun api(path: String, form: Map<String, String> = emptyMap(), get: Boolean = false): String {
        // Every form entry goes into a url-encoded body; the body is sent only for POST, and with
        // get set to true it is built but never used.
        val body = FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v) } }.build()
        val request = Request.Builder().url(TestSupport.server.baseUrl() + path)
            .header("Authorization", "Bearer $token").apply { if (!get) post(body) }.build()
        // The response body goes through Utility.unzipString before use; use closes the response
        // once its body is read.
        return Utility.unzipString(OkHttpClient().newCall(request).execute().use { it.body()!!.string() })
    }

    /** Taps the image button lowest on the screen. */
    private fun clickLowestImageButton() {
        // Image buttons are matched as clickable nodes whose content description is empty.
        val buttons = compose.onAllNodes(hasClickAction() and hasContentDescription(""))
        val nodes = buttons.fetchSemanticsNodes()
        // maxBy picks the node with the greatest top edge, the lowest on screen, and its index
        // selects the same node from the collection; maxBy throws when nothing matches.
        buttons[nodes.indexOf(nodes.maxBy { it.boundsInRoot.top })].performClick()
    }

    private fun openPostForm(): HomeJobPostActivity {
        val board = openBoard()
        // The add icon is the image button at the bottom of the screen.
        clickLowestImageButton()
        return next(board)
    }

    /** A form field, found by its hint while it is empty. */
    private fun field(hint: String): SemanticsNodeInteraction = compose.onNode(hasSetTextAction() and hasText(hint))

    /**
     * Reads the field's current editable text from semantics, which still works after the hint has
     * gone.
     */
    private fun SemanticsNodeInteraction.text() = fetchSemanticsNode().config[SemanticsProperties.EditableText].text

    @Test
    fun browseSearchPageAndRefresh() {
        // 55 added jobs plus the 3 already present make 58, more than the 50 that a first page
        // shows, so paging can be tested.
        repeat(55) { api("add/job", mapOf("title" to "Camp counselor $it", "type" to "3", "is_publish" to "1")) }
        val board = openBoard(size = 50)
        // The last job added appears on the first page, which shows the newest jobs first.
        compose.onNodeWithText("Camp counselor 54").assertExists()
        // The second page comes when the last row shows.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(49)
        // Index 49 is the 50th row; the next page adds the remaining 8 jobs for a total of 58.
        until { board.jobList.size == 58 }
        // A search from 4 characters up lists only the matches; clearing it lists all again.
        compose.onNode(hasSetTextAction()).performTextInput("Goalkeeper")
        // "Goalkeeper" is 10 characters long, past the threshold, so the search runs and one job
        // matches.
        until { board.jobList.size == 1 }
        compose.onNodeWithText("Goalkeeper Trainer").assertExists()
        compose.onNode(hasSetTextAction()).performTextClearance()
        // Once the search is cleared, the board reloads from its first page, giving 50 rows
        // instead of the 58 loaded before.
        until { board.jobList.size == 50 }
        // Pull-to-refresh brings a job posted meanwhile.
        api("add/job", mapOf("title" to "Late posting", "is_publish" to "1"))
        // Swiping down on the list triggers the refresh, and the new job is expected at the top.
        compose.onNode(hasScrollToIndexAction()).performTouchInput { swipeDown() }
        until { board.jobList.firstOrNull()?.title == "Late posting" }
    }

    @Test
    fun filteredListHoldsOnlyMatchingJobs() {
        val board = openBoard()
        compose.onNodeWithText(context.getString(R.string.filters)).performClick()
        val filter = next<JobBoardFilterActivity>(board)
        // Waits until the three job types are loaded before the type picker is opened.
        until { filter.jobTypeList.size == 3 }
        compose.onNodeWithText(context.getString(R.string.all_job_types)).performClick()
        compose.onNodeWithText("Part time", substring = true).performClick()
        compose.onNodeWithText(context.getString(R.string.update)).performClick()
        val filtered = next<HomeNewJobBoardActivity>(filter)
        until { filtered.jobList.isNotEmpty() }
        assertEquals(listOf("Assistant Coach, U14 Girls"), filtered.jobList.map { it.title })
        // Checks the type id on every row, not only the titles.
        assertTrue(filtered.jobList.all { it.type.type_id == "2" })
    }

    @Test
    fun myJobsFilterListsOnlyOwnJobs() {
        val board = openBoard()
        compose.onNodeWithText(context.getString(R.string.filters)).performClick()
        val filter = next<JobBoardFilterActivity>(board)
        compose.onNodeWithText(context.getString(R.string.all_jobs)).performClick()
        // When more than one My jobs node exists, the last one is clicked.
        compose.onAllNodesWithText(context.getString(R.string.my_jobs)).onLast().performClick()
        compose.onNodeWithText(context.getString(R.string.update)).performClick()
        val mine = next<HomeNewJobBoardActivity>(filter)
        until { mine.jobList.isNotEmpty() }
        // Only the signed-in user's own job remains on the board.
        assertEquals(listOf("Director of Coaching"), mine.jobList.map { it.title })
    }

    @Test
    fun stateAndCityFilterListsOnlyJobsThere() {
        val board = openBoard()
        compose.onNodeWithText(context.getString(R.string.filters)).performClick()
        val filter = next<JobBoardFilterActivity>(board)
        // States load after the screen opens, so the picker is used only once the list is filled.
        until { filter.getStateList.isNotEmpty() }
        compose.onNodeWithText(context.getString(R.string.all_states)).performClick()
        compose.onNodeWithText("Ohio").performClick()
        compose.onNodeWithText(context.getString(R.string.all_cities)).performClick()
        compose.onNodeWithText("Columbus").performClick()
        // Another state clears the city picked under the previous one.
        compose.onNodeWithText("Ohio").performClick()
        compose.onNodeWithText("Illinois").performClick()
        // The city picked under Ohio was reset, so Columbus no longer shows on the form.
        compose.onNodeWithText("Columbus").assertDoesNotExist()
        compose.onNodeWithText(context.getString(R.string.all_cities)).performClick()
        compose.onNodeWithText("Springfield").performClick()
        compose.onNodeWithText(context.getString(R.string.update)).performClick()
        val filtered = next<HomeNewJobBoardActivity>(filter)
        until { filtered.jobList.isNotEmpty() }
        assertEquals(listOf("Director of Coaching"), filtered.jobList.map { it.title })
    }

    @Test
    fun detailCountsTheViewAndMailsThePoster() {
        val board = openBoard()
        // Tapping a row opens that job's details screen.
        compose.onNodeWithText("Goalkeeper Trainer").performClick()
        val detail = next<JobBoardDetailsActivity>(board)
        compose.onNodeWithText("Volunteer goalkeeper sessions for the club's youth teams.").assertExists()
        // Opening the details raises the job's view count on the server; the test polls get/job,
        // finds the job with id 2 inside the nested data arrays, and waits until its viewcount
        // reads 2.
        until {
            JsonParser.parseString(api("get/job", get = true)).asJsonObject["data"].asJsonArray[0].asJsonObject["data"]
                .asJsonArray.map { it.asJsonObject }.first { it["jobid"].asString == "2" }["viewcount"].asString == "2"
        }
        compose.onNodeWithText("kim@organization.example").performClick()
        // The detail screen's own shadow is checked, because the detail activity is the one that
        // starts the mail Intent.
        val mail = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        assertEquals("kim@organization.example", mail.data!!.schemeSpecificPart)
    }

    @Test
    fun postedJobShowsOnTheBoard() {
        val form = openPostForm()
        // Only the title, the budgets and the email are filled; the post goes through with the
        // other fields left as they are.
        field(context.getString(R.string.hint_job_post_title)).performTextInput("Under 12 Coach")
        field("Enter min budget").performTextInput("500")
        field("Enter max budget").performTextInput("900")
        field(context.getString(R.string.hint_enter_email)).performTextInput("demo@organization.example")
        compose.onNodeWithText(context.getString(R.string.post)).performClick()
        val board = next<HomeNewJobBoardActivity>(form)
        // The 3 existing jobs plus the new one make 4, and the new job comes first.
        until { board.jobList.size == 4 }
        val job = board.jobList.first()
        assertEquals("Under 12 Coach", job.title)
        // The budgets come back as the strings that were typed.
        assertEquals("500", job.salary_min)
        assertEquals("900", job.salary_max)
    }

    @Test
    fun postedJobKeepsCityAndPayType() {
        val form = openPostForm()
        field(context.getString(R.string.hint_job_post_title)).performTextInput("Under 12 Coach")
        // The city field is found by using the city label as its hint.
        field(context.getString(R.string.label_job_post_city)).performTextInput("Columbus")
        // The pay type's arrow is the lowest image button of the form.
        clickLowestImageButton()
        compose.onNodeWithText(context.getString(R.string.per_month)).performClick()
        compose.onNodeWithText(context.getString(R.string.post)).performClick()
        val board = next<HomeNewJobBoardActivity>(form)
        until { board.jobList.size == 4 }
        assertEquals("Columbus", board.jobList.first().city)
        // payby stores the label text of the chosen pay option.
        assertEquals(context.getString(R.string.per_month), board.jobList.first().payby)
    }

    @Test
    fun editedJobKeepsItsStateAndPayType() {
        // Created through the API so that the form starts with a state and a pay type already set.
        api("add/job", mapOf("title" to "Referee", "state" to "Ohio", "payby" to "Per month", "is_publish" to "1"))
        val board = openBoard(size = 4)
        val job = board.jobList.first()
        // The board is closed by hand because the form is launched directly rather than through
        // next().
        scenarios.remove(board)!!.close()
        // The whole job object goes in the title extra, which the form reads when isUpdateJob is
        // true.
        val form = launch<HomeJobPostActivity>(Intent(context, HomeJobPostActivity::class.java)
            .putExtra("isUpdateJob", true).putExtra("title", job))
        compose.onNodeWithText("Ohio").assertExists()
        compose.onNodeWithText("Per month").assertExists()
        compose.onNodeWithText(context.getString(R.string.post)).performClick()
        val edited = next<HomeNewJobBoardActivity>(form)
        // Editing replaces the job, so the count stays at 4.
        until { edited.jobList.size == 4 }
        assertEquals("Ohio", edited.jobList.first().state)
        assertEquals("Per month", edited.jobList.first().payby)
    }

    @Test
    fun ownJobIsEdited() {
        val board = openBoard()
        val own = board.jobList.first { it.title == "Director of Coaching" }
        scenarios.remove(board)!!.close()
        // The extras the form reads to edit a job: the job itself under "title".
        val form = launch<HomeJobPostActivity>(Intent(context, HomeJobPostActivity::class.java)
            .putExtra("isUpdateJob", true).putExtra("title", own))
        // The first text field is the title, filled in from the job.
        val title = compose.onAllNodes(hasSetTextAction())[0]
        assertEquals("Director of Coaching", title.text())
        title.performTextClearance()
        title.performTextInput("Head of Coaching")
        compose.onNodeWithText(context.getString(R.string.post)).performClick()
        val edited = next<HomeNewJobBoardActivity>(form)
        until { edited.jobList.size == 3 }
        assertEquals(listOf("Head of Coaching", "Goalkeeper Trainer", "Assistant Coach, U14 Girls"), edited.jobList.map { it.title })
        // Fields left untouched keep the values the job had before the edit.
        assertEquals("50000", edited.jobList.first().salary_min)
    }

    @Test
    fun emptyTitleIsRefused() {
        val form = openPostForm()
        compose.onNodeWithText(context.getString(R.string.post)).performClick()
        compose.waitForIdle()
        // The form refuses with a toast and starts no screen.
        assertEquals(context.getString(R.string.please_enter_job_title), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(form).nextStartedActivity)
    }

    @Test
    fun payStartingWithZeroIsRefused() {
        openPostForm()
        val min = field("Enter min budget")
        // A leading zero is rejected, so the field stays empty.
        min.performTextInput("05")
        assertEquals("", min.text())
        // Without a leading zero the input is kept.
        min.performTextInput("50")
        compose.onNode(hasSetTextAction() and hasText("50")).assertExists()
    }
}
