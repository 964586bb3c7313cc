/*
 * Drives the board photo flow end to end under Robolectric. A post whose image is served by the
 * test server is seeded and shown on the home screen. Tapping it must start the zoom activity with
 * that URL in "ImageURL", and that same Intent is then replayed into a separately built zoom
 * activity. The zoom screen must ask for READ_MEDIA_IMAGES on start, ignore a save tap until the
 * permission is granted, and toast after a granted save. Its share must be a chooser around an
 * image/jpeg ACTION_SEND, and close must finish the screen. The steps run in this order because
 * each assertion reads the newest started activity or toast.
 */
package com.lanlenor.usc.board

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.lanlenor.usc.R
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.board.BoardSupport.post
import com.lanlenor.usc.ui.FullScreenImageActivity.ZoomImageActivity
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import uk.co.senab.photoview.PhotoView

/** A board photo opens the zoom screen; saving asks for the storage permission, then shares. */
@RunWith(RobolectricTestRunner::class)
class ZoomImageTest {
    @get:Rule
    val rule = createAndroidComposeRule<HomeScreenActivity>()

    @Test
    fun photoOpensZoomThatSavesAndShares() {
        // Strips the trailing "api/" from the API base, so the image comes from the same test
        // server: a base ending ".../api/" gives ".../img/board-photo.png".
        val url = TestSupport.server.baseUrl().removeSuffix("api/") + "img/board-photo.png"
        BoardSupport.seed(post("1", "Demo User", "J53 my photo", url))
        BoardSupport.open(rule)
        BoardSupport.waitShown(rule, "J53 my photo")
        // The photo is taken to be the first clickable node in the Compose tree; if another
        // clickable node came before it, a different Intent would be started and the next asserts
        // would fail.
        rule.onAllNodes(hasClickAction()).onFirst().performClick()
        // nextStartedActivity pops the recorded Intent, so it can be read only once.
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(ZoomImageActivity::class.java.name, intent.component!!.className)
        assertEquals(url, intent.getStringExtra("ImageURL"))

        // As on a device, the app's external files sit inside external storage (the FileProvider root).
        ShadowEnvironment.setExternalStorageDirectory(rule.activity.getExternalFilesDir(null)!!.toPath().parent.parent.parent)
        // setup() takes the activity through create, start and resume, and the permission request
        // asserted next is made by then.
        val screen = Robolectric.buildActivity(ZoomImageActivity::class.java, intent).setup()
        val zoom = screen.get()
        assertTrue(shadowOf(zoom).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.READ_MEDIA_IMAGES))
        // The image must finish loading before save is tapped, so there is a drawable to write.
        TestSupport.waitUntil { zoom.findViewById<PhotoView>(R.id.zoomin_img)?.drawable != null }

        zoom.findViewById<View>(R.id.zoomin_save)!!.performClick()
        // Without the grant the tap shows no toast, and getTextOfLatestToast gives null when none
        // was shown.
        assertNull(ShadowToast.getTextOfLatestToast())
        shadowOf(zoom.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        zoom.findViewById<View>(R.id.zoomin_save)!!.performClick()
        assertEquals("Image saved successfully", ShadowToast.getTextOfLatestToast())

        zoom.findViewById<View>(R.id.zoomin_share)!!.performClick()
        val chooser = shadowOf(zoom).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/jpeg", send.type)

        zoom.findViewById<View>(R.id.zoomin_close)!!.performClick()
        assertTrue(zoom.isFinishing)
        // The zoom screen was built outside the rule, so its lifecycle is ended here.
        screen.destroy()
    }
}
