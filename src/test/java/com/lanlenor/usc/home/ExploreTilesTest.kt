/*
 * Checks that each tile of the new home screen starts the activity its title names. It also checks
 * that the Maps tile's sheet leads to the floor plan image, the hall map web page and home's map
 * tab. Home is launched with HomeNewScreen as its content. tap() scrolls the scrollable container
 * to a tile before clicking it, and started() then takes the Intent the tap produced. Because each
 * started() call removes one Intent from the shadow's queue, every tap is checked before the next,
 * which keeps each tap paired with its own Intent.
 */
package com.lanlenor.usc.home

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.ui.FaqActivity.FaqActivity
import com.lanlenor.usc.ui.FullScreenImageActivity.ZoomImageDisplayActivity
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import com.lanlenor.usc.ui.HomeNewActivity.DiplomaNdCertificateActivity
import com.lanlenor.usc.ui.HomeNewActivity.HomeAttendeesActivity
import com.lanlenor.usc.ui.HomeNewActivity.HomeNewExhibitorsActivity
import com.lanlenor.usc.ui.HomeNewActivity.HomeNewJobBoardActivity
import com.lanlenor.usc.ui.HomeNewActivity.HomeNewScreen
import com.lanlenor.usc.ui.HomeNewActivity.HomePresentersActivity
import com.lanlenor.usc.ui.PersonalSchedule.PersonalScheduleActivity
import com.lanlenor.usc.ui.WebviewActivity.WebScreenActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExploreTilesTest {
    @After fun close() = closeScreens()
    @get:Rule val compose = createEmptyComposeRule()

    @Before fun session() {
        TestSupport.signIn()
    }

    /**
     * Scrolls first because a tile lower in the list may be off screen; waitForIdle lets the
     * click's Intent be recorded before the caller reads it.
     */
    private fun tap(title: String) {
        // onNode expects exactly one node with a scroll action and fails when the screen has none
        // or several.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(title))
        compose.onNodeWithText(title).performClick()
        compose.waitForIdle()
    }

    /** Each tile opens the screen its title names; Master Schedule reopens home on the schedule tab. */
    @Test fun eachTileOpensWhatItsTitleNames() {
        val home = compose.launchHome { HomeNewScreen() }
        // Pairs each tile title with the activity class its tap must start.
        val tiles = listOf(
            "MY SCHEDULE" to PersonalScheduleActivity::class.java,
            "DIPLOMA & CERTIFICATE" to DiplomaNdCertificateActivity::class.java,
            "PRESENTERS" to HomePresentersActivity::class.java,
            "ATTENDEES" to HomeAttendeesActivity::class.java,
            "EXHIBITORS" to HomeNewExhibitorsActivity::class.java,
            "JOB BOARD" to HomeNewJobBoardActivity::class.java,
            "FREQUENTLY ASKED QUESTIONS" to FaqActivity::class.java,
        )
        for ((title, screen) in tiles) {
            tap(title)
            // The first argument is the failure message, so a wrong Intent names the tile that
            // produced it.
            assertEquals(title, screen.name, home.started().component!!.className)
        }
        // Master Schedule does not open a screen of its own: it starts home again with the
        // myschedule extra set and finishes the current home.
        tap("MASTER SCHEDULE")
        val schedule = home.started()
        assertEquals(HomeScreenActivity::class.java.name, schedule.component!!.className)
        assertTrue(schedule.getBooleanExtra("myschedule", false))
        assertTrue(home.isFinishing)
    }

    /** The Maps tile opens the maps sheet; its entries open the floor plan, the hall map page and the map tab. */
    @Test fun mapsSheetEntries() {
        val home = compose.launchHome { HomeNewScreen() }
        // Before Maps is tapped the sheet's entries are not displayed, which shows that the sheet
        // opens only on the tap.
        compose.onNodeWithText("City Map").assertIsNotDisplayed()
        tap("MAPS")
        compose.onNodeWithText("Convention Center").assertIsDisplayed().performClick()
        assertEquals(ZoomImageDisplayActivity::class.java.name, home.started().component!!.className)
        // Maps is tapped again before each entry, so the sheet is open when the entry is clicked.
        tap("MAPS")
        compose.onNodeWithText("Exhibit Floor").performClick()
        val hall = home.started()
        assertEquals(WebScreenActivity::class.java.name, hall.component!!.className)
        // The hall map reuses the web screen and is told apart only by its title extra.
        assertEquals("Exhibit Hall Map", hall.getStringExtra("title"))
        tap("MAPS")
        compose.onNodeWithText("City Map").performClick()
        val map = home.started()
        assertEquals(HomeScreenActivity::class.java.name, map.component!!.className)
        // The city map starts home with the myMap extra rather than opening a screen of its own.
        assertTrue(map.getBooleanExtra("myMap", false))
    }
}
