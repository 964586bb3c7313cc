/*
 * Opens the diplomas and certificates screen through the tile's own Intent and checks that entries
 * loaded from the server expand when tapped. openDescriptions lists the visible TextViews after
 * idle. The titles are Compose text and never appear in that list, so it holds only the
 * descriptions now open, in screen order. In both tests the first entry starts open, and tapping
 * another entry adds its description while the first stays open.
 */
package com.lanlenor.usc.explore

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.lanlenor.usc.R
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.ui.HomeNewActivity.DiplomaNdCertificateActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiplomasTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /** The descriptions now open under their titles. */
    private fun openDescriptions(activity: DiplomaNdCertificateActivity): List<String> {
        // Lets the recomposition from a tap finish before the View tree is read.
        rule.waitForIdle()
        return textViews(activity).map { it.text.toString() }
    }

    @Test
    fun diplomasFromServerExpandOnTap() {
        TestSupport.signIn()
        ActivityScenario.launch<DiplomaNdCertificateActivity>(tileIntent(R.string.diploma_nd_certificate)).use { it.onActivity { edu ->
            TestSupport.waitUntil { rule.onAllNodesWithText("Grassroots Diploma").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("Advanced National Diploma").assertExists()
            // Before any tap only the first entry's description is open.
            assertEquals(listOf("Foundations of coaching young players."), openDescriptions(edu))
            rule.onNodeWithText("Advanced National Diploma").performClick()
            assertEquals(listOf("Foundations of coaching young players.", "Tactics and team management."), openDescriptions(edu))
        } }
    }

    @Test
    fun certificatesFromServerShowAndExpandOnTap() {
        TestSupport.signIn()
        ActivityScenario.launch<DiplomaNdCertificateActivity>(tileIntent(R.string.diploma_nd_certificate)).use { it.onActivity { edu ->
            TestSupport.waitUntil { rule.onAllNodesWithText("Goalkeeping Certificate").fetchSemanticsNodes().isNotEmpty() }
            // Certificates appear on the same screen as the diplomas, and opening one leaves the
            // first diploma open too.
            rule.onNodeWithText("Fitness Certificate").performClick()
            assertEquals(listOf("Foundations of coaching young players.", "Conditioning and injury prevention."), openDescriptions(edu))
        } }
    }
}
