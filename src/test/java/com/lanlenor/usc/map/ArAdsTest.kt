/*
 * Robolectric tests for the AR ad screens. Each test builds a screen from an intent that carries
 * ads under the "ARAD" extra. Before that, the helpers set the device's OpenGL ES version, grant
 * camera and location, or simulate a GPS fix, as the case needs. The shared adList is cleared
 * before every test because the first test fills it through the ad API. Assertions read what the
 * screens leave behind: toasts, the next started activity, finishing state, dialogs, and the
 * location scene's markers, which are reached by reflection.
 */
package com.lanlenor.usc.map

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ConfigurationInfo
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Parcelable
import android.provider.Settings
import android.view.MotionEvent
import android.webkit.WebView
import com.google.ar.sceneform.HitTestResult
import com.lanlenor.usc.R
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.module.model.bean.AdList
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import com.lanlenor.usc.ui.MapActivity.ARAdNewActivity
import com.lanlenor.usc.ui.MapActivity.ARGeoAdActivity
import com.lanlenor.usc.ui.MapActivity.ARGeoAdNewActivity
import com.lanlenor.usc.ui.MapActivity.ArVideoFragment
import com.lanlenor.usc.ui.MapActivity.ArVideoMainActivity
import com.lanlenor.usc.ui.MapActivity.InterfaceMapApi
import com.lanlenor.usc.ui.MapActivity.adList
import com.lanlenor.usc.ui.MapActivity.getAdListApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import uk.co.appoly.arcorelocation.LocationScene

/**
 * The AR ad screens. This machine has no camera, so ARCore cannot start a session: the screens
 * take their "AR unavailable" path and go on building their ad nodes, which nothing renders.
 * The tests give the device OpenGL ES 3.0 where they go past the device check.
 */
@RunWith(RobolectricTestRunner::class)
class ArAdsTest {
    private val app get() = TestSupport.context as Application

    /**
     * adList is shared top-level state that getAdListApi fills, so an earlier test's ads would
     * otherwise change the counts asserted here.
     */
    @Before
    fun forgetEarlierLoads() = adList.clear()

    /**
     * The Sceneform screens turn away a device below OpenGL ES 3.0, so the test for that case
     * leaves this step out.
     */
    private fun withOpenGl3() {
        val activityManager = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // reqGlEsVersion packs the major version in the upper 16 bits and the minor version in the
        // lower 16, so 0x30000 reads as 3.0.
        shadowOf(activityManager).setDeviceConfigurationInfo(ConfigurationInfo().apply { reqGlEsVersion = 0x30000 })
    }

    /**
     * Grants the same three permissions ARAdNewActivity requests, so setup skips the request and
     * its denial path.
     */
    private fun grantCameraAndLocation() = shadowOf(app).grantPermissions(
        Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * The simulated fix reaches the screens' location listeners and lies close to the ad's
     * coordinates in arAd.
     */
    private fun locationFix() {
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 33.8003; longitude = -117.9195; time = System.currentTimeMillis()
        })
    }

    /**
     * An ad of type "5" with a box shape and every size field set, so the AR screens have what
     * they need to build a node. Its image comes from the test server's /img/ path instead of
     * /api/.
     */
    private fun arAd() = AdList.DataList().apply {
        advertiseid = "2"; adtype = "5"; title = "Pitch Analytics"; lat = "33.8016"; lng = "-117.9186"
        image = TestSupport.server.baseUrl().replace("/api/", "/img/ad2.png"); website = "https://www.pitchanalytics.example"
        altitude = "2"; shape = "box"; width = "1"; height = "1"; length = "1"
    }

    @Test
    fun arIconShowsTheCachedAdsWhereArCannotStart() {
        TestSupport.signIn()
        // Loads the ads through the real API client against the test server, and waiting for all
        // three keeps the next steps from racing the load.
        getAdListApi(app, InterfaceMapApi(app))
        TestSupport.waitUntil { adList.size == 3 }
        // Clearing the in-memory list shows that the three ads the home screen passes on come from
        // what the load cached, not from adList.
        adList.clear()
        val home = Robolectric.buildActivity(HomeScreenActivity::class.java).setup().get()

        // With "en", gotoMapActivity starts the AR ad screen, as the next started activity shows.
        home.gotoMapActivity(home, "en")

        val intent = shadowOf(home).nextStartedActivity
        assertEquals(ARAdNewActivity::class.java.name, intent.component!!.className)
        assertEquals(3, intent.getParcelableArrayListExtra<AdList.DataList>("ARAD")!!.size)

        withOpenGl3()
        grantCameraAndLocation()
        // Setup runs ARCore's availability check, which fails here, so the screen shows a toast
        // and stays open instead of finishing.
        val ar = Robolectric.buildActivity(ARAdNewActivity::class.java, intent).setup().get()
        assertTrue(ShadowToast.showedToast(ar.getString(R.string.ar_not_supported)))
        assertFalse(ar.isFinishing)

        locationFix()
        // The screen shows this completion toast once the fix has arrived and its ad nodes are
        // built, and waitUntil keeps the looper running until then.
        TestSupport.waitUntil { ShadowToast.showedToast("Added all adstrue") }

        // A touch reaches a node through the renderer's hit test, which the stand-in does not do.
        val scene = ARAdNewActivity::class.java.getDeclaredField("locationScene").apply { isAccessible = true }.get(ar) as LocationScene
        // Of the three ads in the intent, one ends up as a location marker.
        assertEquals(1, scene.mLocationMarkers.size)
        val up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0)
        // An ACTION_UP sent straight to the node with an empty HitTestResult runs its tap handler,
        // which opens a dialog whose WebView loads the ad's website.
        scene.mLocationMarkers[0].node.dispatchTouchEvent(HitTestResult(), up)
        val webView = ShadowDialog.getLatestDialog().findViewById<WebView>(R.id.webView)
        assertEquals("https://www.pitchanalytics.example", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun refusedPermissionsOpenSettingsAndClose() {
        // OpenGL passes but nothing is granted, so setup has to ask for permissions.
        withOpenGl3()
        val intent = Intent(app, ARAdNewActivity::class.java).putParcelableArrayListExtra("ARAD", arrayListOf(arAd()))
        val ar = Robolectric.buildActivity(ARAdNewActivity::class.java, intent).setup().get()
        // lastRequestedPermission records the request code and the permission array the screen
        // passed to requestPermissions.
        val request = shadowOf(ar).lastRequestedPermission
        assertEquals(
            listOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            request.requestedPermissions.toList()
        )

        // Answering with the same request code and all three permissions denied drives the
        // screen's denial branch: a toast, app settings, then finish.
        ar.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(3) { PackageManager.PERMISSION_DENIED })

        assertTrue(ShadowToast.showedToast(ar.getString(R.string.camera_and_location_permission_request)))
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(ar).nextStartedActivity.action)
        assertTrue(ar.isFinishing)
    }

    @Test
    fun deviceWithoutOpenGl3IsTurnedAway() {
        // Without withOpenGl3 the device check fails, so the screen toasts and finishes before it
        // asks for permissions.
        val intent = Intent(app, ARAdNewActivity::class.java).putParcelableArrayListExtra("ARAD", arrayListOf(arAd()))
        val ar = Robolectric.buildActivity(ARAdNewActivity::class.java, intent).setup().get()

        assertTrue(ShadowToast.showedToast(ar.getString(R.string.sceneform_requires_opengl)))
        assertTrue(ar.isFinishing)
    }

    /** Registered, told AR is unavailable, and given a fix, the screen handles its ads (the loading dialog closes). */
    private fun <T : Activity> runsWhereArCannotStart(screen: Class<T>, intent: Intent) {
        // getActivityInfo throws for an activity missing from the manifest, so an unregistered
        // screen fails here, before it is built.
        app.packageManager.getActivityInfo(ComponentName(app, screen), 0)
        // Resetting toasts and remembering the latest dialog keep the previous screen's toast and
        // dialog from satisfying this screen's checks.
        ShadowToast.reset()
        val earlierDialog = ShadowDialog.getLatestDialog()
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.ar_not_supported)))
        locationFix()
        // The wait ends once a new dialog has appeared and closed, which is the loading dialog
        // closing after the ads are handled.
        TestSupport.waitUntil { ShadowDialog.getLatestDialog().let { it !== earlierDialog && !it.isShowing } }
    }

    @Test
    fun otherArScreensRunAsFarAsThisMachineAllows() {
        withOpenGl3()
        grantCameraAndLocation()
        // ARGeoAdActivity takes a single ad as a Parcelable extra, while ARGeoAdNewActivity takes
        // a list, as ARAdNewActivity does.
        runsWhereArCannotStart(
            ARGeoAdActivity::class.java,
            Intent(app, ARGeoAdActivity::class.java).putExtra("ARAD", arAd() as Parcelable)
        )
        runsWhereArCannotStart(
            ARGeoAdNewActivity::class.java,
            Intent(app, ARGeoAdNewActivity::class.java).putParcelableArrayListExtra("ARAD", arrayListOf(arAd()))
        )

        // The video screen's AR fragment sets up its own session: ARCore is not installed, and with
        // no Play Store its install service cannot be bound, so it asks to install ARCore.
        shadowOf(app).declareActionUnbindable("com.google.android.play.core.install.BIND_INSTALL_SERVICE")
        app.packageManager.getActivityInfo(ComponentName(app, ArVideoMainActivity::class.java), 0)
        val video = Robolectric.buildActivity(ArVideoMainActivity::class.java).setup().get()
        assertTrue(video.supportFragmentManager.findFragmentById(R.id.ux_fragment) is ArVideoFragment)
        // Unable to bind the install service, the fragment's session setup falls back to starting
        // ARCore's install activity.
        assertEquals("com.google.ar.core.InstallActivity", shadowOf(video).nextStartedActivity.component!!.className)
    }
}
