/*
 * Covers the rooms tab. It checks text and type filtering, the filterRooms rule on its own,
 * retrying after a failed load, and the share and map actions of a room's detail. It also checks
 * the admin Wi-Fi fingerprint capture, which writes beacon positions to the server. The setup
 * starts a BackendServer and keeps its url, so a test can point the app away and back, and it
 * clears the MapHolder and MapNavIntent statics. The shows helper waits for an exact node count,
 * so n = 0 confirms that a text has gone.
 */
package fi.belsanor.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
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
import fi.belsanor.signInAsAdmin
import fi.belsanor.skipOnboarding
import fi.belsanor.backend.BackendServer
import fi.belsanor.data.Api
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class RoomFinderScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val server = BackendServer()
    private lateinit var url: String

    @Before
    fun start() {
        url = "http://127.0.0.1:${server.start()}"
        System.setProperty("belsanor.api.url", url)
        MapHolder.view = null
        MapHolder.map = null
        MapNavIntent.pendingRoomId = null
    }

    @After
    fun stop() = server.stop()

    /**
     * Waits until exactly n nodes carry exactly this text.
     */
    private fun shows(text: String, n: Int = 1) = rule.waitUntil(WAIT_MILLIS) { rule.onAllNodesWithText(text).fetchSemanticsNodes().size == n }

    private fun openRooms() {
        rule.skipOnboarding()
        rule.onNodeWithText("Luokat").performClick()
    }

    @Test
    fun searchAndTypeChipsNarrowTheRooms() {
        openRooms()
        shows("A101 · Matematiikan luokka")
        // "chem" keeps A102 and drops A101.
        rule.onNodeWithText("Etsi numerolla, nimellä tai tyypillä").performTextInput("chem")
        shows("A102 · Kemian luokka")
        shows("A101 · Matematiikan luokka", 0)
        rule.onNodeWithText("chem").performTextReplacement("")
        // The gym chip narrows by type, and Kaikki clears the type again.
        rule.onNodeWithText("gym").performClick()
        shows("A102 · Kemian luokka", 0)
        shows("B101 · Liikuntasali")
        rule.onNodeWithText("Kaikki").performClick()
        shows("A102 · Kemian luokka")
    }

    @Test
    fun filterMatchesNumberNameOrTypeWithinTheChosenType() {
        val rooms = listOf("""{"roomNumber":"A101","name":"Matikka","type":"classroom"}""",
            """{"roomNumber":"B2","nameEn":"Chemistry lab","type":"lab"}""").map { Json.parseToJsonElement(it) as JsonObject }
        // Filters, then keeps only each room's number so results compare as plain strings.
        fun numbers(q: String, t: String?) = filterRooms(rooms, q, t).map { it.jStr("roomNumber") }
        // A blank query keeps every room in input order.
        assertEquals(listOf("A101", "B2"), numbers(" ", null))
        // Matching on the number ignores case: "a1" finds A101 but not B2.
        assertEquals(listOf("A101"), numbers("a1", null))
        // The English name matches regardless of case.
        assertEquals(listOf("B2"), numbers("CHEM", null))
        // A query can match the type field.
        assertEquals(listOf("B2"), numbers("lab", null))
        // The name matches A101, but the lab type filter excludes it because its type is
        // classroom.
        assertEquals(emptyList<String>(), numbers("matikka", "lab"))
    }

    @Test
    fun errorCardRetryReloadsTheRooms() {
        // An address where the load fails, so the error card appears.
        System.setProperty("belsanor.api.url", "http://127.0.0.1:1")
        openRooms()
        shows("Yritä uudelleen")
        shows("Luokkia ei voitu ladata: No connection to the server")
        // Restored before the retry, so that the retry can succeed.
        System.setProperty("belsanor.api.url", url)
        rule.onNodeWithText("Yritä uudelleen").performClick()
        shows("A101 · Matematiikan luokka")
        shows("Yritä uudelleen", 0)
    }

    @Test
    fun roomDetailSharesAndOpensOnTheMap() {
        openRooms()
        shows("B101 · Liikuntasali")
        rule.onNodeWithText("B101 · Liikuntasali").performClick()
        rule.onNodeWithContentDescription("Jaa").performClick()
        // Share starts a chooser, and the actual send intent is inside its EXTRA_INTENT.
        val chooser = shadowOf(rule.activity).nextStartedActivity
        @Suppress("DEPRECATION")
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Luokka B101 · https://www.roomfinder.example/?room=B101", sent.getStringExtra(Intent.EXTRA_TEXT))
        // Opening on the map shows the room's card and consumes pendingRoomId.
        rule.onNodeWithText("Avaa kartalla").performClick()
        shows("Navigoi")
        shows("B101 · Liikuntasali")
        assertNull(MapNavIntent.pendingRoomId)
    }

    @Test
    fun beaconCaptureSavesListsAndDeletesAPosition() {
        val ctx = rule.activity
        // Permission, one scan result and a last known location with 6 m accuracy supply the
        // capture's data.
        shadowOf(ctx.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(ctx.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).setScanResults(listOf(
            ScanResult().apply { BSSID = "aa:bb:cc:dd:ee:01"; SSID = "ksyk"; level = -48 }))
        shadowOf(ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 62.2401; longitude = 25.7493; accuracy = 6f; time = 1 })
        // As a user does: signed in, Ylläpito -> Wi-Fi -> "Kaappaa sormenjälki".
        rule.skipOnboarding()
        // The capture is reached through the admin Wi-Fi screen, so the test signs in first.
        rule.signInAsAdmin()
        rule.onNode(hasText("Wi-Fi") and hasClickAction()).performClick()
        rule.onNodeWithText("Kaappaa sormenjälki").performClick()
        shows("Tap to search the 8 rooms")
        rule.onNodeWithText("Pick a room").performClick()
        rule.onNodeWithText("Luokka A102").performClick()
        shows("Room A102")
        rule.onNodeWithText("Tallenna nykyinen sijainti").performClick()
        shows("Sijainti tallennettu.")
        // The coordinates are shown with five decimals.
        shows("62.24010, 25.74930")
        // One scanned access point and the 6 m accuracy become this summary.
        shows("1 Wi-Fi · ±6 m")
        // The server stored the scan's BSSID and signal level.
        val saved = Api.get("/beacons/A102/positions").toString()
        assertTrue(saved, saved.contains("\"bssid\":\"aa:bb:cc:dd:ee:01\"") && saved.contains("\"rssi\":-48"))
        // Coverage lists each room with its position count.
        assertEquals("""[{"roomId":"A102","positions":1}]""", Api.get("/beacons/coverage").toString())
        rule.onNodeWithContentDescription("Poista").performClick()
        shows("Position deleted.")
        shows("62.24010, 25.74930", 0)
        // After deletion the room has no positions left on the server.
        assertEquals("[]", Api.get("/beacons/A102/positions").toString())
    }
}
