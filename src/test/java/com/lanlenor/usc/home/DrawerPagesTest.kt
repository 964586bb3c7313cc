/*
 * Checks the drawer's Contact Us and Terms of Service entries and the web screen they lead to,
 * with a user signed in before each test. Each test opens home through launchHome with one drawer
 * screen as its content, then reads the Intent that screen started through started(). For the web
 * screen the test launches that Intent and inspects its WebView through the Robolectric shadow.
 * The @After hook closes every screen that launch() opened, so node lookups never reach an earlier
 * test's activities.
 */
package com.lanlenor.usc.home

import android.content.Intent
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.ui.HomeActivity.ContactUsScreen
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import com.lanlenor.usc.ui.HomeActivity.TermsOfServicesScreen
import com.lanlenor.usc.ui.WebviewActivity.WebScreenActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DrawerPagesTest {
    @After fun close() = closeScreens()
    /**
     * An empty rule hosts no activity of its own, so its node lookups see whatever the activities
     * started through launch() compose.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Before fun session() {
        TestSupport.signIn()
    }

    /**
     * Walks the view tree depth first from the window's decor view and returns the first WebView
     * it meets; the !! fails the test when the screen holds none.
     */
    private fun webView(screen: WebScreenActivity): WebView {
        fun find(v: android.view.View): WebView? = v as? WebView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(screen.window.decorView)!!
    }

    /** Contact Us hands a mailto address to the mail app and leaves home. */
    @Test fun contactUsOpensMail() {
        // No click is performed, so the test relies on ContactUsScreen starting its Intent as soon
        // as it is composed.
        val home = compose.launchHome { ContactUsScreen() }
        val mail = home.started()
        assertEquals(Intent.ACTION_VIEW, mail.action)
        assertEquals("mailto:membership@organization.example", mail.dataString)
        assertTrue(home.isFinishing)
    }

    /** Terms of Service shows the bundled page in the web screen; Back from it returns home. */
    @Test fun termsShowBundledPage() {
        val home = compose.launchHome { TermsOfServicesScreen() }
        val intent = home.started()
        assertEquals(WebScreenActivity::class.java.name, intent.component!!.className)
        val screen = launch<WebScreenActivity>(intent)
        compose.onNodeWithText("Terms of Service").assertIsDisplayed()
        // Robolectric's shadow records the last URL given to the WebView, which is how the bundled
        // asset page is checked.
        assertEquals("file:///android_asset/terms_of_service.html", shadowOf(webView(screen)).lastLoadedUrl)
        // Back from the terms page starts home again instead of only finishing, so the next
        // started Intent names HomeScreenActivity.
        screen.onBackPressed()
        assertEquals(HomeScreenActivity::class.java.name, screen.started().component!!.className)
    }

    /** The web screen loads its link under its title; IS_FB turns JavaScript off; Back just closes it. */
    @Test fun webScreenExtras() {
        // The web screen reads these exact keys: title for the heading, link for the URL, and
        // IS_FB, which the test expects to switch JavaScript off.
        val intent = Intent(TestSupport.context, WebScreenActivity::class.java)
            .putExtra("title", "Exhibit Hall Map").putExtra("link", "https://exhibits.example/hall").putExtra("IS_FB", true)
        val screen = launch<WebScreenActivity>(intent)
        compose.onNodeWithText("Exhibit Hall Map").assertIsDisplayed()
        val web = webView(screen)
        assertEquals("https://exhibits.example/hall", shadowOf(web).lastLoadedUrl)
        assertFalse(web.settings.javaScriptEnabled)
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
        // Unlike the terms page, Back here starts nothing, so the shadow's queue of started
        // activities is empty.
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }
}
