/*
 * Walks the admin panel against an in-process BackendServer: leaving it, overview counts, users,
 * Wi-Fi scanning, actions, and sign-out when an admin call gets 401. Some tests stop the server
 * and start a new one on the same port, with a changed seed or none of the old tokens. Api keeps
 * using the same address throughout, and stop() ends whichever server is current.
 */
package fi.belsanor.ui

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import fi.belsanor.MainActivity
import fi.belsanor.WAIT_MILLIS
import fi.belsanor.backend.BackendServer
import fi.belsanor.data.Api
import fi.belsanor.scrollTo
import fi.belsanor.shows
import fi.belsanor.signInAsAdmin
import fi.belsanor.skipOnboarding
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(AndroidJUnit4::class)
class AdminPanelTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private var server = BackendServer()
    /**
     * Kept so a replacement server can bind the address Api already uses.
     */
    private var port = 0

    @Before
    fun start() {
        port = server.start()
        System.setProperty("belsanor.api.url", "http://127.0.0.1:$port")
        rule.skipOnboarding()
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("belsanor.api.url")
    }

    /**
     * Sections are clickable rows found by their label and scrolled into view before the click.
     */
    private fun section(name: String) = rule.onNode(hasText(name) and hasClickAction()).performScrollTo().performClick()

    @Test
    fun backAndSignOutLeaveThePanel() {
        rule.signInAsAdmin()
        rule.shows("Järjestelmä OK")
        // The panel's back arrow and the system back both go home; the tab stays while signed in.
        rule.onNodeWithContentDescription("Takaisin").performClick()
        // Being home is recognised by exactly two "Koti" texts, while the "Ylläpito" tab stays to
        // return to the panel.
        rule.onAllNodesWithText("Koti").assertCountEquals(2)
        rule.onNode(hasText("Ylläpito") and hasClickAction()).performClick()
        rule.shows("Järjestelmä OK")
        // System back is sent through onBackPressedDispatcher on the UI thread once it is idle.
        rule.runOnIdle { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.onAllNodesWithText("Koti").assertCountEquals(2)
        rule.onNode(hasText("Ylläpito") and hasClickAction()).performClick()
        rule.shows("Järjestelmä OK")
        rule.onNodeWithContentDescription("Kirjaudu ulos").performClick()
        // The icon only opens a confirmation, and this text button confirms it.
        rule.onNodeWithText("Kirjaudu ulos").performClick()
        rule.waitForIdle()
        // Signing out clears the admin token held by Api.
        assertNull(Api.adminToken)
        // Once signed out, the "Ylläpito" tab is gone.
        rule.onAllNodesWithText("Ylläpito").assertCountEquals(0)
        rule.onAllNodesWithText("Koti").assertCountEquals(2)
    }

    @Test
    fun overviewCountsTheStandInAndRefreshes_aFailedSourceShowsDegraded() {
        // One fingerprint for A102, posted before sign-in, gives one fingerprint and one covered
        // room.
        val position = Json.parseToJsonElement("""{"wifi":[{"bssid":"aa:01","ssid":"ksyk","rssi":-50}]}""").jsonObject
        Api.post("/beacons/A102/positions", position)
        rule.signInAsAdmin()
        rule.shows("Järjestelmä OK")
        // buildings 2, rooms 8, doors 5, hallways 3, fingerprints 1, covered rooms 1
        for ((n, times) in listOf("2" to 1, "8" to 1, "5" to 1, "3" to 1, "1" to 2)) rule.onAllNodesWithText(n).assertCountEquals(times)
        Api.post("/beacons/B201/positions", position)
        rule.onNodeWithText("Päivitä tilastot").performClick()
        // The count of "2" texts rising from 1 to 3 shows the refresh fetched new figures.
        rule.waitUntil(WAIT_MILLIS) { rule.onAllNodesWithText("2").fetchSemanticsNodes().size == 3 } // buildings, fingerprints, coverage

        server.stop()
        // The seed file is read relative to the working directory; dropping "doors" leaves the new
        // server without that data.
        val seed = Json.parseToJsonElement(File("stubs/backend/seed.json").readText()).jsonObject
        val noDoors = File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(JsonObject(seed - "doors").toString()) }
        // The same port lets the app reach the new server without touching the property.
        server = BackendServer(port, noDoors)
        server.start()
        rule.onNodeWithText("Päivitä tilastot").performClick()
        // One failed source makes the overview report a partial error and name that source.
        rule.shows("Osittainen virhe")
        rule.onNodeWithText("Epäonnistui: doors").assertExists()
    }

    @Test
    fun usersListFilterSearchAddAndTheActionSheet() {
        rule.signInAsAdmin()
        section("Käyttäjät")
        // The seed has three users, two of them in the Toimittaja role.
        rule.shows("Käyttäjät · 3")
        rule.onNodeWithText("Toimittaja").performClick()
        rule.shows("Käyttäjät · 2")
        rule.onNodeWithText("Kaikki").performClick()
        // The search field is the only text input here, and "liisa" leaves one user.
        rule.onNode(hasSetTextAction()).performTextInput("liisa")
        rule.shows("Käyttäjät · 1")
        rule.onNodeWithText("liisa.opettaja@belsanor.test").assertExists()
        // Clearing the search restores the full list before adding.
        rule.onNode(hasSetTextAction()).performTextReplacement("")
        rule.onNodeWithText("Lisää käyttäjä").performClick()
        rule.onNodeWithText("Sähköposti").performTextInput("uusi@belsanor.test")
        rule.onNodeWithText("Nimi").performTextInput("Uusi Opettaja")
        rule.onNodeWithText("Tallenna").performClick()
        rule.shows("Käyttäjät · 4")
        rule.onNodeWithText("uusi@belsanor.test").performClick()
        rule.onNodeWithText("Vaihda rooliksi: Ylläpitäjä").performClick()
        // The row shows "name · role" once the new role is saved.
        rule.shows("Uusi Opettaja · Ylläpitäjä")
        rule.onNodeWithText("uusi@belsanor.test").performClick()
        rule.onNodeWithText("Poista käyttäjä").performClick()
        rule.shows("Käyttäjät · 3")
        // The server's user count matches the UI after the deletion.
        assertEquals(3, Api.get("/users").jsonArray.size)
    }

    @Test
    fun wifiScanListsTheAccessPoints_whereAmIFindsTheSavedRoom_captureOpens() {
        val ctx = rule.activity
        // Fine location is granted because Android returns Wi-Fi scan results only with it.
        shadowOf(ctx.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // There are two access points, and aa:02 is the stronger at -40 dBm.
        shadowOf(ctx.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).setScanResults(listOf(
            ScanResult().apply { BSSID = "aa:01"; SSID = "ksyk"; level = -70 },
            ScanResult().apply { BSSID = "aa:02"; SSID = "ksyk-guest"; level = -40 }))
        // A101's fingerprint uses aa:09, which is not in the scan, while A102's uses aa:01, which
        // is, so the room lookup should pick A102.
        Api.post("/beacons/A101/positions", Json.parseToJsonElement("""{"wifi":[{"bssid":"aa:09","rssi":-50}]}""").jsonObject)
        Api.post("/beacons/A102/positions", Json.parseToJsonElement("""{"wifi":[{"bssid":"aa:01","rssi":-65}]}""").jsonObject)
        rule.signInAsAdmin()
        section("Wi-Fi")
        rule.onNodeWithText("Skannaa uudelleen").performClick()
        rule.shows("Tukiasemat · 2")
        rule.onAllNodesWithText("-40 dBm").assertCountEquals(2) // the live top 5 and the list
        rule.onNodeWithText("Tunnista nykyinen huone").performClick()
        // "1 tukiasemaa" counts the one access point that matched, aa:01.
        rule.shows("Olet luokassa A102 (1 tukiasemaa)")
        rule.onNodeWithText("Kaappaa sormenjälki").performClick()
        rule.shows("Majakat")
    }

    @Test
    fun actionsReportTheirOutcomes() {
        rule.signInAsAdmin()
        section("Toiminnot")
        // The seed has two registered devices, one of them active within 7 days.
        rule.shows("2 laitetta rekisteröity · 1 aktiivinen 7 päivässä")
        // scrollTo waits until its target exists, so the outcome is waited for as well as brought
        // on screen.
        fun act(button: String, outcome: String) {
            rule.scrollTo(button)
            rule.onNodeWithText(button).performClick()
            rule.scrollTo(outcome)
        }
        // The push reaches both registered devices.
        act("Lähetä", "Lähetetty 2/2 laitteelle")
        act("Kokeile", "Paikallinen testi näytetty")
        // The local test posts exactly one notification on this device.
        assertEquals(1, shadowOf(rule.activity.getSystemService(NotificationManager::class.java)).allNotifications.size)
        // "Kirjoita" opens the compose form, and its "Otsikko" field is the outcome waited for.
        act("Kirjoita", "Otsikko")
        rule.onNodeWithText("Otsikko").performTextInput("Palohälytys")
        rule.onNodeWithText("Viesti").performTextInput("Harjoitus klo 10")
        act("Julkaise", "Julkaistu, push 2/2 laitteelle")
        // Publishing both pushed the title and stored it as the first announcement.
        assertEquals("Palohälytys", server.pushes.last()["title"]!!.jsonPrimitive.content)
        assertEquals("Palohälytys", Api.get("/announcements").jsonArray[0].jsonObject.jStr("title"))
        act("Päivitä", "Välimuisti päivitetty")
        act("Tyhjennä", "Palvelinvälimuisti tyhjennetty")
        act("Kytke päälle", "Huoltotila päällä")
        // After maintenance mode is switched on, /settings holds only that flag.
        assertEquals("""{"maintenanceMode":true}""", Api.get("/settings").toString())
        rule.scrollTo("Versiotiedot")
    }

    @Test
    fun anAdminCallAnswered401SignsOut() {
        rule.signInAsAdmin()
        // The stand-in restarts and forgets the token it gave.
        server.stop()
        // A fresh server on the same port has issued no tokens, so the app's token gets 401.
        server = BackendServer(port)
        server.start()
        section("Käyttäjät")
        // Polled because the 401 arrives from the background load of Users.
        rule.waitUntil(WAIT_MILLIS) { Api.adminToken == null }
        rule.waitForIdle()
        // Once signed out, the panel tab disappears.
        rule.onAllNodesWithText("Ylläpito").assertCountEquals(0)
    }
}
