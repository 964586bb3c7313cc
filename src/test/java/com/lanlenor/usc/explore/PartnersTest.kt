package com.lanlenor.usc.explore

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.lanlenor.usc.R
import com.lanlenor.usc.TestSupport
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

    private fun shown(): List<String> = names.filter { rule.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun searchedPartnerOpensItsDetail() {
        TestSupport.signIn()
        lateinit var detail: Intent
        ActivityScenario.launch<HomeNewPartnersActivity>(tileIntent(R.string.partners)).use { it.onActivity { list ->
            TestSupport.waitUntil { shown() == names }
            rule.onNode(hasSetTextAction()).performTextInput("HYDRA")
            assertEquals(listOf("Hydration Partner"), shown())
            detail = rule.openedBy(list, "Hydration Partner")
        } }
        assertEquals(PartnersDetailActivity::class.java.name, detail.component!!.className)
        ActivityScenario.launch<PartnersDetailActivity>(detail).use { it.onActivity {
            rule.onNodeWithText("Hydration Partner").assertExists()
            rule.onNodeWithText("Official hydration partner.").assertExists()
        } }
    }
}
