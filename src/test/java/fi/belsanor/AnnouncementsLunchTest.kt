/*
 * UI tests for the announcements and lunch screens, run against a local BackendServer whose
 * address reaches the app through the "belsanor.api.url" system property. Each test passes
 * onboarding, opens a screen from its link and waits for text from the server's data. The tests
 * change the server while they run, by adding an announcement or by stopping it and starting a new
 * one on the same port, to exercise refresh and retry.
 */
package fi.belsanor

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import fi.belsanor.backend.BackendServer
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

@RunWith(AndroidJUnit4::class)
class AnnouncementsLunchTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private var server = BackendServer()
    /**
     * The server starts while the test instance is built, before the rule launches MainActivity,
     * so the property is already set when the activity starts. The port is kept so that a later
     * server can take the same address.
     */
    private val port = server.start().also { System.setProperty("belsanor.api.url", "http://127.0.0.1:$it") }

    @After
    fun stop() = server.stop()

    /**
     * Matches substrings, so the text may be part of a longer node; waitUntil fails the test if
     * nothing appears within WAIT_MILLIS.
     */
    private fun waitFor(text: String) =
        rule.waitUntil(WAIT_MILLIS) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Before
    fun passOnboarding() = rule.skipOnboarding()

    private fun open(link: String, shows: String) {
        waitFor(link)
        rule.onNodeWithText(link).performClick()
        waitFor(shows)
    }

    @Test
    fun newsListsRefreshesAndOpensAnAnnouncement() {
        open("Tiedotteet", "Kirjasto suljettu maanantaina")
        // Inserted at index 0 of the server's list; the refresh click below is what must bring it
        // onto the open screen.
        server.announcements.add(0, buildJsonObject { put("id", "a3"); put("title", "Uusi tiedote"); put("content", "Sisältö") })
        rule.onNodeWithContentDescription("Päivitä").performClick()
        waitFor("Uusi tiedote")

        rule.onNodeWithText("Liikuntapäivä perjantaina").performClick()
        waitFor("Takaisin")
        rule.onAllNodesWithText("Kirjasto suljettu maanantaina").assertCountEquals(0)
        // The newest captured analytics event must be the opening of this announcement, with
        // "event" as its type.
        assertEquals("announcement_opened" to mapOf("announcement_type" to "event"), RecordingApplication.captured.last())
        rule.onNodeWithText("Takaisin").performClick()
        waitFor("Kirjasto suljettu maanantaina")
    }

    @Test
    fun lunchShowsTodayThenThePickedDay() {
        open("Lounas", "Broileria kermakastikkeessa")
        rule.onNodeWithText("Tänään").assertExists()
        val tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("EEE d.M.", Locale.forLanguageTag("fi")))
        rule.onNodeWithText(tomorrow).performClick()
        waitFor("Jauhelihakeitto")
        rule.onAllNodesWithText("Broileria kermakastikkeessa").assertCountEquals(0)
        rule.onAllNodesWithText("Tänään").assertCountEquals(0)
    }

    @Test
    fun bothRetryOnceTheBackendIsBack() {
        server.stop()
        open("Tiedotteet", "Yritä uudelleen")
        // server is a var so it can be replaced: the stopped server gives the error screen, and a
        // fresh BackendServer on the saved port lets the retry reach the backend again.
        server = BackendServer(port).apply { start() }
        rule.onNodeWithText("Yritä uudelleen").performClick()
        waitFor("Liikuntapäivä perjantaina")

        server.stop()
        rule.onNodeWithText("Koti").performClick()
        open("Lounas", "Yritä uudelleen")
        server = BackendServer(port).apply { start() }
        rule.onNodeWithText("Yritä uudelleen").performClick()
        waitFor("Broileria kermakastikkeessa")
    }
}
