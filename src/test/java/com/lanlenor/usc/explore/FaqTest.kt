/*
 * Checks the FAQ screen loaded from the test server. openAnswers walks the whole View tree for
 * WebViews and reads the HTML each was last given through loadDataWithBaseURL, so it returns the
 * answers now open. Only the first question starts open. Opening another question keeps the first
 * open, and tapping an open question closes it. A second test stores a "force_update" map whose
 * only key is "jobs" and expects the FAQs still to come from the server.
 */
package com.lanlenor.usc.explore

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.R
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.ui.FaqActivity.FaqActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FaqTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Unlike textViews, this walk does not skip hidden views, so the exact counts below hold only
     * while closed answers have no WebView in the tree.
     */
    private fun webViews(v: View): List<WebView> =
        if (v is WebView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { webViews(v.getChildAt(it)) } else emptyList()

    /** The answers now open, as the WebViews under the questions were given them. */
    private fun openAnswers(activity: FaqActivity): List<String> {
        // Lets the tap's recomposition add or remove the answer views before they are read.
        rule.waitForIdle()
        return webViews(activity.window.decorView).map { shadowOf(it).lastLoadDataWithBaseURL.data }
    }

    @Test
    fun questionsFromServerExpandOnTap() {
        TestSupport.signIn()
        ActivityScenario.launch<FaqActivity>(tileIntent(R.string.frequently_ask_questions)).use { it.onActivity { faq ->
            TestSupport.waitUntil { openAnswers(faq).isNotEmpty() }
            // Only the first question starts open.
            assertEquals(listOf("At the registration desk in the main lobby."), openAnswers(faq))
            rule.onNodeWithText("Is there Wi-Fi at the venue?").performClick()
            // The first answer stays open beside the new one, so two are open at once.
            assertEquals(2, openAnswers(faq).size)
            assert("Yes, the network name is printed on your badge." in openAnswers(faq))
            rule.onNodeWithText("Where do I pick up my badge?").performClick()
            // Tapping the open first question closes it and leaves only the second answer.
            assertEquals(listOf("Yes, the network name is printed on your badge."), openAnswers(faq))
        } }
    }

    @Test
    fun storedStampsWithoutTheFaqOneStillLoadFromTheServer() {
        TestSupport.signIn()
        // Written before launch, so the screen starts with a stamp map that lacks any FAQ key.
        MySharedPrefs(TestSupport.context).setModelData(TestSupport.context, "force_update", mapOf("jobs" to ""))
        ActivityScenario.launch<FaqActivity>(tileIntent(R.string.frequently_ask_questions)).use { it.onActivity { faq ->
            TestSupport.waitUntil { openAnswers(faq).isNotEmpty() }
            assertEquals(listOf("At the registration desk in the main lobby."), openAnswers(faq))
        } }
    }
}
