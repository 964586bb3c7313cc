/*
 * Compose tests of the map tab hosted in the home activity. Each test signs in, opens
 * MapAndroidScreen, and waits for the ads and points the screen loads into top-level lists. Tests
 * then either call the draw functions directly on a FakeMap, or let the screen's own map view
 * receive the fake map through serveMapViews and loaded. Shared lists and the fake maps module are
 * reset around each test. Assertions read the fake's recorded delegate calls, camera targets,
 * marker icons and the activities the taps start.
 */
package com.lanlenor.usc.map

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.runtime.snapshots.ObserverHandle
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.compose.rememberNavController
import com.bumptech.glide.Glide
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import com.lanlenor.usc.ui.MapActivity.ARAdNewActivity
import com.lanlenor.usc.ui.MapActivity.MapAndroidScreen
import com.lanlenor.usc.ui.MapActivity.PlaceList
import com.lanlenor.usc.ui.MapActivity.adList
import com.lanlenor.usc.ui.MapActivity.drawAd
import com.lanlenor.usc.ui.MapActivity.drawArea
import com.lanlenor.usc.ui.MapActivity.drawOverlay
import com.lanlenor.usc.ui.MapActivity.drawPoint
import com.lanlenor.usc.ui.MapActivity.drawPolyline
import com.lanlenor.usc.ui.MapActivity.lat
import com.lanlenor.usc.ui.MapActivity.longt
import com.lanlenor.usc.ui.MapActivity.overlaysBitmapList
import com.lanlenor.usc.ui.MapActivity.pointsList
import com.lanlenor.usc.ui.WebviewActivity.WebScreenActivity
import com.lanlenor.usc.module.model.bean.AdList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The city map tab (the home screen's "map" route). Google Play services, which draws the map, is
 * not on this machine: the screen runs up to the map view, and the drawing the map would call back
 * for is run on FakeMap.
 */
@RunWith(RobolectricTestRunner::class)
class MapTabTest {
    /**
     * Launches HomeScreenActivity, whose content openMapTab then replaces with the map screen.
     */
    @get:Rule
    val rule = createAndroidComposeRule<HomeScreenActivity>()
    private val app get() = TestSupport.context as Application
    private val locationManager get() = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * Kept so the observer one test registers is disposed after it and cannot post applies into
     * later tests.
     */
    private var applyObserver: ObserverHandle? = null

    /**
     * Compose applies state written outside a composition through one process-wide observer that
     * posts to the main looper; a post dropped when an earlier test ended stalls it for good. The
     * test posts the apply itself.
     */
    @Before
    fun applyStateWrites() {
        val main = Handler(Looper.getMainLooper())
        // Each write to snapshot state outside a composition posts an apply to the main looper, so
        // waitForIdle and runUntil see the change.
        applyObserver = Snapshot.registerGlobalWriteObserver { main.post { Snapshot.sendApplyNotifications() } }
    }

    @After
    fun stopApplying() = applyObserver!!.dispose()

    /**
     * The maps module field is static, so without this a later test would still get map views
     * backed by this test's fake.
     */
    @After
    fun stopServingMapViews() = FakeMap.stopServingMapViews()

    @Before
    fun forgetEarlierLoads() {
        // These lists are top-level state the screen fills on load, and clearing them makes the
        // size checks in openMapTab count only this test's load.
        adList.clear()
        pointsList.clear()
        overlaysBitmapList.clear()
        PlaceList.clear()
    }

    /** Opens the map tab with Play services' maps module answered by fake, whose map loads after the event. */
    private fun openMapTabOn(fake: FakeMap) {
        // The module has to answer before the screen creates its MapView. Calling loaded
        // afterwards posts the queued getMapAsync callbacks, and waitForIdle runs them.
        fake.serveMapViews()
        openMapTab()
        fake.loaded()
        rule.waitForIdle()
    }

    /** Runs the screen (its frames and main looper) until the condition holds. */
    private fun runUntil(condition: () -> Boolean) = TestSupport.waitUntil { rule.waitForIdle(); condition() }

    private fun openMapTab() {
        TestSupport.signIn()
        rule.runOnUiThread { rule.activity.setContent { MapAndroidScreen(rememberNavController()) } }
        rule.waitForIdle()
        // The test server's event yields three ads and two points, and drawing waits for both so
        // it never sees a half-filled list.
        TestSupport.waitUntil { adList.size == 3 && pointsList.size == 2 }
    }

    /**
     * Runs the same draw functions the screen's map callback would, in the same order and on the
     * UI thread.
     */
    private fun drawMap(fake: FakeMap) = rule.runOnUiThread {
        drawAd(fake.map, rule.activity)
        drawArea(fake.map, rule.activity)
        drawPolyline(fake.map, rule.activity)
        drawPoint(fake.map, rule.activity)
        drawOverlay(fake.map, rule.activity)
    }

    private fun grantLocation() =
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * The location button is the clickable node that is not a text field. onNode fails unless
     * exactly one node matches, so the search box never gets this click.
     */
    private fun clickMyLocation() =
        rule.onNode(hasClickAction() and hasSetTextAction().not()).performClick()

    @Test
    fun mapTabLoadsTheEventAndItsAdsAsMapShapes() {
        // Without granted location, opening the tab asks for fine and coarse location together.
        openMapTab()
        assertEquals(
            listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            shadowOf(rule.activity).lastRequestedPermission.requestedPermissions.toList()
        )
        // Overlays load separately from the ads and points, so drawing also waits for the overlay
        // entry.
        TestSupport.waitUntil { overlaysBitmapList.any { it.ovr_text == "Hall A" } }

        val fake = FakeMap()
        // The ad images load from the server, as on a first draw: a fresh Glide holds no earlier
        // test's images or loads.
        rule.runOnUiThread { Glide.tearDown() }
        drawMap(fake)

        // Markers are recorded in draw order: the three titled ads first, then two untitled
        // markers, matching the two loaded points.
        assertEquals(
            listOf("Goal Gear Co.", "Pitch Analytics", "Team Kit Supply", null, null),
            fake.markers.map { it.title }
        )
        assertEquals(LatLng(33.8016, -117.9186), fake.markers[1].position)
        assertEquals(LatLng(33.8003, -117.9195), fake.markers[3].position)
        assertEquals(1, fake.options("addPolygon").size)
        assertEquals(1, fake.options("addPolyline").size)
        assertEquals(1, fake.options("addGroundOverlay").size)
        // Drawing leaves lat at 33.8011, the same event latitude the location-off test expects
        // after the button click.
        assertEquals(33.8011, lat.value, 1e-9)
        // The two link ads' own images replace their default icons once loaded.
        runUntil { fake.markerIcons.size == 2 }
    }

    @Test
    fun adMarkerOpensItsLinkOrTheArAds() {
        openMapTab()
        val fake = FakeMap()
        drawMap(fake)

        // tapMarker hands the screen's click listener a marker that answers with this title. true
        // means the screen consumed the click and started the web screen.
        rule.runOnUiThread { assertTrue(fake.tapMarker("Goal Gear Co.")) }
        val web = shadowOf(rule.activity).nextStartedActivity
        assertEquals(WebScreenActivity::class.java.name, web.component!!.className)
        assertEquals("https://www.goalgear.example", web.getStringExtra("link"))

        rule.runOnUiThread { assertTrue(fake.tapMarker("Pitch Analytics")) }
        val ar = shadowOf(rule.activity).nextStartedActivity
        assertEquals(ARAdNewActivity::class.java.name, ar.component!!.className)
        val ads = ar.getParcelableArrayListExtra<AdList.DataList>("ARAD")!!
        // The AR marker passes every loaded ad to ARAdNewActivity, in load order, not only the one
        // tapped.
        assertEquals(listOf("3", "5", "3"), ads.map { it.adtype })
    }

    @Test
    fun myLocationWithLocationOffGoesToTheEvent() {
        grantLocation()
        // Location is granted but switched off, so the button falls back to the event instead of a
        // device fix.
        shadowOf(locationManager).setLocationEnabled(false)
        openMapTab()
        val fake = FakeMap()
        drawMap(fake)
        // Zeroing both values first shows that the event coordinates come from the click and not
        // from the earlier draw.
        lat.value = 0.0
        longt.value = 0.0

        clickMyLocation()
        rule.waitForIdle()

        assertEquals(33.8011, lat.value, 1e-9)
        assertTrue(LatLng(33.8011, -117.9181) in fake.cameraTargets)
    }

    @Test
    fun myLocationWithoutPermissionStaysAndAsks() {
        openMapTab()
        val fake = FakeMap()
        // Creating the fake installs its camera factory, so any camera update the click built
        // would be recorded even though this map is never drawn.
        lat.value = 1.0

        clickMyLocation()
        rule.waitForIdle()

        assertEquals(1.0, lat.value, 1e-9)
        assertTrue(fake.cameraTargets.isEmpty())
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(rule.activity).lastRequestedPermission.requestedPermissions[0])
    }

    @Test
    fun mapTabDrawsTheEventCircles() {
        val fake = FakeMap()
        openMapTabOn(fake)

        // single() fails unless exactly one circle was added through the screen's own map
        // callback.
        val circle = fake.options("addCircle").single() as CircleOptions
        assertEquals(LatLng(33.8009, -117.919), circle.center)
    }

    @Test
    fun placePickAndMyLocationMoveTheMap() {
        grantLocation()
        // This fix is where the location button should move the camera at the end of the test.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 33.81; longitude = -117.91; time = System.currentTimeMillis()
        })
        val fake = FakeMap()
        openMapTabOn(fake)

        // Typing fills PlaceList from the places search. Picking a result moves the camera to its
        // coordinates and shows its full address.
        rule.onNode(hasSetTextAction()).performTextReplacement("library")
        runUntil { PlaceList.isNotEmpty() }
        rule.onNodeWithText("Anaheim Central Library").performClick()
        runUntil { fake.cameraMoves.last() == LatLng(33.8340, -117.9198) }
        rule.onNodeWithText("Anaheim Central Library, 500 W Broadway, Anaheim, CA 92805, USA").assertExists()

        clickMyLocation()
        // With permission and a fix, the button moves the camera to the simulated location.
        runUntil { fake.cameraMoves.last() == LatLng(33.81, -117.91) }
    }
}
