/*
 * Exercises the map tab: where the camera starts and how it is saved, tap hit-testing of rooms and
 * buildings, search, routes, and rooms sent from other screens. The map and its view are kept in
 * MapHolder statics, and a requested room is kept in MapNavIntent.pendingRoomId. Each test clears
 * these before opening the map, so one test's state cannot reach the next. Taps are raw
 * MotionEvents sent at the screen point of a coordinate, so they go through the map's own click
 * handling. A local BackendServer serves the map data and the defaults.
 */
package fi.belsanor.ui

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import fi.belsanor.MainActivity
import fi.belsanor.WAIT_MILLIS
import fi.belsanor.shows
import fi.belsanor.skipOnboarding
import fi.belsanor.backend.BackendServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.geometry.LatLng
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class MapScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val server = BackendServer()

    @Before
    fun start() {
        // Points the app at this test's server; start() returns its port.
        System.setProperty("belsanor.api.url", "http://127.0.0.1:${server.start()}")
        MapHolder.view = null
        MapHolder.map = null
        MapNavIntent.pendingRoomId = null
    }

    @After
    fun stop() = server.stop()

    /**
     * The room fill layer in the style shows that room data is drawn and taps can hit rooms; the
     * check runs on the idle main thread.
     */
    private fun openMap() {
        rule.skipOnboarding()
        rule.onNodeWithText("Kartta").performClick()
        rule.waitUntil(WAIT_MILLIS) { rule.runOnIdle { MapHolder.map?.style?.getLayer("lyr-room-fill") != null } }
    }

    private fun tap(lat: Double, lng: Double) = rule.runOnIdle {
        // Projects the coordinate into pixels within the map view.
        val p = MapHolder.map!!.projection.toScreenLocation(LatLng(lat, lng))
        val t = SystemClock.uptimeMillis()
        // A DOWN and an UP with the same timestamp at one point make a tap.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            MapHolder.view!!.dispatchTouchEvent(MotionEvent.obtain(t, t, action, p.x, p.y, 0))
        }
    }

    /**
     * Read from the semantics node's bounds, used to compare vertical order.
     */
    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun mapStartsFromServerDefaultsTapPicksRoomsBeforeBuildingsAndSavesTheCamera() {
        openMap()
        val start = MapHolder.map!!.cameraPosition
        // Both values are expected to come from the server's map defaults.
        assertEquals(62.2401, start.target!!.latitude, 1e-9)
        assertEquals(17.0, start.zoom, 1e-9)
        // A103 lies inside building A: the room wins.
        tap(62.24025, 25.75015)
        rule.shows("A103 · WC")
        // The card centred the map on the room, and the camera at rest was saved.
        assertEquals(25.75015, loadPersistedCamera(rule.activity)!!.target.longitude, 1e-6)
        rule.onNodeWithContentDescription("Sulje").performClick()
        rule.waitUntil(WAIT_MILLIS) { rule.onAllNodesWithText("A103 · WC").fetchSemanticsNodes().isEmpty() }
        // Building A away from its rooms.
        tap(62.2396, 25.7505)
        rule.shows("Päärakennus")
        // After a rotation the map is built again on the new activity and answers taps.
        rule.activityRule.scenario.recreate()
        rule.shows("Kartta")
        rule.onNodeWithText("Kartta").performClick()
        rule.waitUntil(WAIT_MILLIS) { rule.runOnIdle { MapHolder.map?.style?.getLayer("lyr-room-fill") != null } }
        tap(62.2396, 25.75185)
        rule.shows("B102 · Pukuhuone")
    }

    @Test
    fun searchFindsARoomByNumberAndSelectsIt() {
        openMap()
        // A query with no match shows the empty-result text.
        rule.onNodeWithText("Hae luokkaa tai rakennusta").performTextInput("zzz")
        rule.shows("Ei osumia")
        // The lowercase "a102" still finds A102.
        rule.onNodeWithText("zzz").performTextReplacement("a102")
        rule.shows("Luokat")
        rule.onNodeWithText("A102 · Kemian luokka").performClick()
        // The card for the selected room shows its type.
        rule.shows("lab")
        // The list is gone: the room's label is left only on its card.
        assertEquals(1, rule.onAllNodesWithText("A102 · Kemian luokka").fetchSemanticsNodes().size)
    }

    @Test
    fun routeFromMyLocationThenFromAnotherRoomSwapAndCancel() {
        val ctx = rule.activity
        // The granted permission and last known location let "Sijaintisi" serve as the route's
        // start.
        shadowOf(ctx.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 62.2401; longitude = 25.7493; time = 1 })
        openMap()
        tap(62.24025, 25.74925)
        rule.shows("A101 · Matematiikan luokka")
        rule.onNodeWithText("Navigoi").performClick()
        rule.shows("Sijaintisi")
        rule.onNodeWithText("Sijaintisi").performClick()
        rule.onNodeWithText("Hae lähtöpaikka…").performTextInput("A102")
        rule.onNodeWithText("A102 · Kemian luokka").performClick()
        rule.shows("Kemian luokka")
        // The start row is above the destination; after the swap the order flips.
        assertTrue(top("Kemian luokka") < top("Matematiikan luokka"))
        rule.onNodeWithContentDescription("Muokkaa kohdetta").performClick()
        rule.waitForIdle()
        assertTrue(top("Matematiikan luokka") < top("Kemian luokka"))
        rule.onNodeWithContentDescription("Peruuta reitti").performClick()
        rule.shows("Hae luokkaa tai rakennusta")
        // Cancelling returns to the search field and removes the start room from the screen.
        assertEquals(0, rule.onAllNodesWithText("Kemian luokka").fetchSemanticsNodes().size)
    }

    @Test
    fun aRoomSentFromElsewhereOpensWithItsCard() {
        // Set before the map exists; the test expects it consumed (null) and the camera centred
        // after the style loads.
        MapNavIntent.pendingRoomId = "B101"
        openMap()
        rule.shows("B101 · Liikuntasali")
        assertNull(MapNavIntent.pendingRoomId)
        // Sent before the map was ever shown: centred once the style loaded.
        rule.runOnIdle { assertEquals(25.75225, MapHolder.map!!.cameraPosition.target!!.longitude, 1e-6) }
    }

    @Test
    fun cameraStartsFromSavedElseServerDefaultsElseCampusCentre() {
        val ctx = rule.activity
        // Clears MapHolder.view, builds a new canvas with empty data and no-op callbacks, and
        // idles the main looper so the map is created before its camera is read.
        fun startCamera() = run {
            MapHolder.view = null
            MapCanvasFactory({}, emptyList(), emptyList(), emptyList(), 1, {}, {}, {}, mutableStateOf(emptyList()),
                mutableStateOf(emptyList()), {}, {})(ctx)
            shadowOf(Looper.getMainLooper()).idle()
            MapHolder.map!!.cameraPosition
        }
        // With no saved camera and no defaults fetched, the camera starts at KSYK_CENTER.
        assertEquals(KSYK_CENTER, startCamera().target)
        // Once the server defaults are fetched, their zoom of 17 is used.
        runBlocking { refreshServerMapDefaults(ctx) }
        assertEquals(17.0, startCamera().zoom, 1e-9)
        savePersistedCamera(ctx, 62.0, 25.0, 15.0, 30.0, 10.0)
        // A saved camera wins for the target, but its bearing of 30 is ignored and 0 is used.
        startCamera().let { assertEquals(LatLng(62.0, 25.0), it.target); assertEquals(0.0, it.bearing, 1e-9) }
        setUserRotated(ctx, true)
        // Only after the user-rotated flag is set are the saved bearing of 30 and tilt of 10
        // restored.
        startCamera().let { assertEquals(30.0, it.bearing, 1e-9); assertEquals(10.0, it.tilt, 1e-9) }
    }

    @Test
    fun bearingGapGoesTheShortWayAcrossNorth() {
        // The smaller angle between two bearings: 350 and 10 differ by 20 in either order, 0 and
        // 360 differ by 0, and opposite bearings differ by 180.
        assertEquals(20.0, bearingGap(350.0, 10.0), 1e-9)
        assertEquals(20.0, bearingGap(10.0, 350.0), 1e-9)
        assertEquals(0.0, bearingGap(0.0, 360.0), 1e-9)
        assertEquals(180.0, bearingGap(90.0, 270.0), 1e-9)
    }
}
