/*
 * Robolectric tests of the feedback form. FeedbackScreen is hosted in a plain activity, the
 * FeedbackActivity it starts is launched, and the form is driven through its text. Results are
 * checked on a toast, on the Intent started after submitting, and on the feedback entries the test
 * server recorded.
 */
package com.lanlenor.usc.profilechat

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.ui.FeedbackActivity.FeedbackActivity
import com.lanlenor.usc.ui.HomeActivity.FeedbackScreen
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Feedback from the drawer. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun signedIn() {
        TestSupport.signIn()
    }

    @After
    fun close() = closeScreens()

    /**
     * FeedbackScreen only starts FeedbackActivity; the form lives in that next activity, which
     * this launches and returns.
     */
    private fun ComposeTestRule.openFeedback(): FeedbackActivity = startNext(host { FeedbackScreen() })

    @Test
    fun emptyTextIsRefused() {
        rule.openFeedback()
        rule.onNodeWithText("Submit").performClick()
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast())
        // Idling lets any request the click may have started reach the server before the check
        // that none arrived.
        rule.waitForIdle()
        assertTrue(TestSupport.server.feedback().isEmpty())
    }

    @Test
    fun feedbackIsSentWithItsTypeAndHomeOpens() {
        val feedback = rule.openFeedback()
        // The type menu shows its current choice; the first click opens it and the second picks
        // "Report an Issue", which must then be shown.
        rule.onNodeWithText("Feedback & Suggestions").performClick()
        rule.onNodeWithText("Report an Issue").performClick()
        rule.onNodeWithText("Report an Issue").assertExists()
        rule.onNode(hasSetTextAction()).performTextInput("The map does not load")
        rule.onNodeWithText("Submit").performClick()
        assertEquals(HomeScreenActivity::class.java.name, rule.nextStarted(feedback).component!!.className)
        // single() fails unless exactly one entry arrived, so a repeated submission also fails the
        // test.
        val sent = TestSupport.server.feedback().single()
        assertEquals("The map does not load", sent["text"].asString)
        assertEquals("Report an Issue", sent["type"].asString)
    }
}
