/*
 * Exercises the exhibitors list against the three exhibitors the test server returns. openList
 * launches the screen from the tile Intent and waits until all three names show before running a
 * check, so every test starts from a loaded and saved list. The tests cover case-insensitive
 * search by title, and pull-to-refresh that clears the query and redisplays the copy saved under
 * "preference_exhibitor_list". They also cover a newer "exhibitors" stamp in "force_update" that
 * makes the next launch fetch from the server instead of using the saved copy. The last test
 * follows a row to its detail and on to the web screen.
 */
package com.lanlenor.usc.explore

import android.content.Intent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ActivityScenario
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.R
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.ui.HomeNewActivity.ExhibitosDetailActivity
import com.lanlenor.usc.ui.HomeNewActivity.HomeNewExhibitorsActivity
import com.lanlenor.usc.ui.WebviewActivity.WebScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExhibitorsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val names = listOf("Goal Gear Co.", "Pitch Analytics", "Team Kit Supply")

    @Before
    fun signIn() {
        // Runs before each test, so the list request carries a session.
        TestSupport.signIn()
    }

    /**
     * Filters names, so the result keeps the declared order; comparing it with names checks which
     * names are present, not their order on screen.
     */
    private fun shown(): List<String> = names.filter { rule.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }

    /** Opens the exhibitors tile and waits for the list from get/exhibitors. */
    private fun openList(check: (HomeNewExhibitorsActivity) -> Unit) {
        ActivityScenario.launch<HomeNewExhibitorsActivity>(tileIntent(R.string.exhibitors)).use { it.onActivity { list ->
            TestSupport.waitUntil { shown() == names }
            check(list)
        } }
    }

    @Test
    fun searchNarrowsByTitleIgnoringCase() {
        openList {
            // "TEAM" in capitals matches only "Team Kit Supply", so matching ignores case.
            rule.onNode(hasSetTextAction()).performTextInput("TEAM")
            assertEquals(listOf("Team Kit Supply"), shown())
            // Every one of the three titles contains an "a", so all are shown again; "zzz" then
            // matches none.
            rule.onNode(hasSetTextAction()).performTextReplacement("a")
            assertEquals(names, shown())
            rule.onNode(hasSetTextAction()).performTextReplacement("zzz")
            assertEquals(emptyList<String>(), shown())
        }
    }

    @Test
    fun pullToRefreshClearsSearchAndReloadsTheSavedList() {
        openList { list ->
            // The saved copy now lacks the first exhibitor; the refresh shows what is saved.
            val prefs = MySharedPrefs(list)
            // Drops the first exhibitor from the saved copy only, so a list without it can only
            // have come from prefs.
            prefs.setModelList(list, "preference_exhibitor_list", prefs.getModelList(list, "preference_exhibitor_list").drop(1))
            rule.onNode(hasSetTextAction()).performTextInput("gear")
            // Drags down from the first row to 600 px below its bottom edge, long enough to
            // trigger the refresh gesture.
            rule.onNodeWithText("Goal Gear Co.").performTouchInput { swipeDown(endY = bottom + 600f) }
            TestSupport.waitUntil { shown() == names.drop(1) }
            // No node shows "gear" any more, which means the refresh cleared the search field.
            rule.onAllNodesWithText("gear").assertCountEquals(0)
        }
    }

    @Test
    fun newerExhibitorStampFetchesPastTheSavedList() {
        openList { list ->
            val prefs = MySharedPrefs(list)
            prefs.setModelList(list, "preference_exhibitor_list", prefs.getModelList(list, "preference_exhibitor_list").drop(1))
            // The "exhibitors" stamp is set far later than any saved one, while "educations" keeps
            // an early one.
            prefs.setModelData(list, "force_update", mapOf("educations" to "2000-01-01 00:00:00", "exhibitors" to "2999-01-01 00:00:00"))
        }
        // openList waits for all three from the server, not the two saved.
        openList {}
    }

    @Test
    fun itemOpensDetailWhoseWebsiteOpensInTheWebScreen() {
        // Set inside the scenario callback and read after the scenario closes, so it cannot be
        // initialized at declaration.
        lateinit var detail: Intent
        openList { list -> detail = rule.openedBy(list, "Pitch Analytics") }
        assertEquals(ExhibitosDetailActivity::class.java.name, detail.component!!.className)
        // Launching with the captured Intent replays the extras the list put in it.
        ActivityScenario.launch<ExhibitosDetailActivity>(detail).use { it.onActivity { screen ->
            rule.onNodeWithText("214").assertExists()
            rule.onNodeWithText("Technology").assertExists()
            // Brings the link into view so the tap lands on it.
            rule.onNodeWithText("https://www.pitchanalytics.example").performScrollTo()
            val web = rule.openedBy(screen, "https://www.pitchanalytics.example")
            assertEquals(WebScreenActivity::class.java.name, web.component!!.className)
            assertEquals("https://www.pitchanalytics.example", web.getStringExtra("link"))
            assertEquals("Pitch Analytics", web.getStringExtra("title"))
        } }
    }
}
