package com.lanlenor.usc.board

import android.content.Intent
import android.view.View
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.lanlenor.usc.R
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.ui.FullScreenImageActivity.FullScreenActivity
import com.lanlenor.usc.ui.FullScreenImageActivity.ZoomImageDisplayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The two other image screens, which nothing in the app opens, start from their intents. */
@RunWith(RobolectricTestRunner::class)
class ImageScreensTest {
    /**
     * An empty rule, as the screens are started by the tests and the rule is only used to find
     * Compose nodes.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun fullScreenActivitySavesAndCloses() {
        val url = TestSupport.server.baseUrl().removeSuffix("api/") + "img/full.png"
        val intent = Intent(TestSupport.context, FullScreenActivity::class.java).putExtra("ImageURL", url)
        ActivityScenario.launch<FullScreenActivity>(intent).use { scenario ->
            var activity: FullScreenActivity? = null
            scenario.onActivity { activity = it }
            // Saving needs the loaded bitmap, so the test waits until the screen has one.
            TestSupport.waitUntil { activity!!.bitmap.value != null }
            rule.onAllNodes(hasClickAction())[1].performClick()
            assertEquals("Image saved successfully", ShadowToast.getTextOfLatestToast())
            rule.onAllNodes(hasClickAction()).onFirst().performClick()
            assertTrue(activity!!.isFinishing)
        }
    }

    @Test
    fun zoomImageDisplayActivityShowsOnlyClose() {
        val intent = Intent(TestSupport.context, ZoomImageDisplayActivity::class.java)
        // The intent carries no extras.
        val screen = Robolectric.buildActivity(ZoomImageDisplayActivity::class.java, intent).setup()
        val display = screen.get()
        // Waits until the view layout is in place before reading it.
        TestSupport.waitUntil { display.findViewById<View>(R.id.zoomin_close) != null }
        assertEquals(View.GONE, display.findViewById<View>(R.id.zoomin_save)!!.visibility)
        assertEquals(View.GONE, display.findViewById<View>(R.id.zoomin_share)!!.visibility)
        display.findViewById<View>(R.id.zoomin_close)!!.performClick()
        assertTrue(display.isFinishing)
        // Built by hand with Robolectric, so it has to be destroyed here.
        screen.destroy()
    }
}
