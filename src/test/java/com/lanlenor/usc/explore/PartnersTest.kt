/*
 * Follows the Partners path from the real home screen. launchHome shows HomeNewScreen, the home
 * list is scrolled until the "PARTNERS" tile is composed, and the Intent that tile starts is
 * captured. closeScreens is called before that Intent is replayed to launch the partners list. The
 * list must show all three partners from the server, and a case-insensitive search must narrow it
 * to one. That row's Intent is captured and must open the detail with the partner's name and
 * description.
 */
package com.lanlenor.usc.explore

import android.content.Intent
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.home.closeScreens
import com.lanlenor.usc.home.launchHome
import com.lanlenor.usc.ui.HomeNewActivity.HomeNewScreen
import com.lanlenor.usc.ui.HomeNewActivity.HomeNewPartnersActivity
import com.lanlenor.usc.ui.HomeNewActivity.PartnersDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PartnersTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val names = listOf("Premier Partner", "Education Partner", "Hydration Partner")

    /**
     * Filters names, so the result keeps the declared order and comparing it with names checks
     * presence only.
     */
    private fun shown(): List<String> = names.filter { rule.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }

    /** The home screen's Partners tile opens the list; a searched partner opens its detail. */
    @Test
    fun searchedPartnerOpensItsDetail() {
        TestSupport.signIn()
        val home = rule.launchHome { HomeNewScreen() }
        // The tile may lie below the fold; performScrollToNode scrolls the scrollable container
        // until a node with that text exists.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("PARTNERS"))
        val tile = rule.openedBy(home, "PARTNERS")
        closeScreens()
        // Set inside the scenario callback and used after the scenario closes.
        lateinit var detail: Intent
        ActivityScenario.launch<HomeNewPartnersActivity>(tile).use { it.onActivity { list ->
            TestSupport.waitUntil { shown() == names }
            // "HYDRA" in capitals still matches "Hydration Partner", which shows that search
            // ignores case.
            rule.onNode(hasSetTextAction()).performTextInput("HYDRA")
            assertEquals(listOf("Hydration Partner"), shown())
            detail = rule.openedBy(list, "Hydration Partner")
        } }
        // The captured Intent is checked and replayed only after the list scenario has closed.
        assertEquals(PartnersDetailActivity::class.java.name, detail.component!!.className)
        ActivityScenario.launch<PartnersDetailActivity>(detail).use { it.onActivity {
            rule.onNodeWithText("Hydration Partner").assertExists()
            rule.onNodeWithText("Official hydration partner.").assertExists()
        } }
    }
}
