/*
 * Opens the feedback, bug report, changelog and app log screens from Settings, as a user would,
 * and checks what reaches the server's feedback and bugReports lists. One BackendServer is started
 * for the whole class in the companion object. The qualifier gives a 400×1400 dp screen. The tests
 * cover input limits and trimming, a failed send followed by a retry with blank steps as null, the
 * changelog, and the app log's order, search, copy and clear.
 */
package fi.belsanor.ui

import android.content.ClipboardManager
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import fi.belsanor.MainActivity
import fi.belsanor.WAIT_MILLIS
import fi.belsanor.backend.BackendServer
import fi.belsanor.data.AppLog
import fi.belsanor.skipOnboarding
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1400dp")
class FeedbackAndLogTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    companion object {
        private val backend = BackendServer()
        // Kept so the bug-report test can restore the address after pointing Api at a dead port.
        private lateinit var url: String

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            url = "http://127.0.0.1:${backend.start()}"
            System.setProperty("belsanor.api.url", url)
        }
    }

    /**
     * Uses substring matching because the texts checked sit inside longer strings such as counters
     * and log lines.
     */
    private fun has(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Settings -> the link [text], as a user goes. */
    private fun openFromSettings(text: String) {
        rule.skipOnboarding()
        rule.onNodeWithText("Asetukset").performClick()
        rule.waitForIdle()
        // The Settings list is scrolled to the link before the tap, since it may lie below the
        // visible part.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText(text))
        rule.onNodeWithText(text).performClick()
        rule.waitForIdle()
    }

    private fun type(text: String, field: Int = 0) {
        // The field index counts text inputs in semantics order, so 0 is the first field, such as
        // the message or the description.
        rule.onAllNodes(hasSetTextAction())[field].performTextReplacement(text)
        rule.waitForIdle()
    }

    @Test
    fun feedbackRefusesEmptyCapsAt1000AndReachesTheBackend() {
        openFromSettings("Lähetä palautetta")
        val send = rule.onNodeWithText("Lähetä palaute")
        send.assertIsNotEnabled()
        // Whitespace alone counts as empty.
        type("   ")
        send.assertIsNotEnabled()
        type("x".repeat(1000))
        assertTrue(has("1000/1000"))
        type("x".repeat(1001))
        assertTrue("an edit over the cap is dropped whole", has("1000/1000"))
        rule.onNodeWithText("Ehdotus").performClick()
        // The surrounding spaces are trimmed before sending, as the stored message shows.
        type("  Hyvä sovellus  ")
        send.assertIsEnabled().performClick()
        rule.waitUntil(WAIT_MILLIS) { has("Kiitos palautteestasi") }
        val sent = backend.feedback.last()
        assertEquals("Hyvä sovellus", sent.getValue("message").jsonPrimitive.content)
        // The "Ehdotus" choice is sent as category "suggestion".
        assertEquals("suggestion", sent.getValue("category").jsonPrimitive.content)
        assertEquals("1.5.1", sent.getValue("appVersion").jsonPrimitive.content)
        assertTrue(sent.getValue("deviceInfo").jsonPrimitive.content.contains("Android"))
    }

    @Test
    fun bugReportShowsFailureThenSendsBlankStepsAsNull() {
        openFromSettings("Ilmoita virheestä")
        assertTrue("the device info to be sent is shown", has("Laite: "))
        type("Kartta ei aukea")
        // Nothing listens on port 1, so the send fails; the finally restores the real address even
        // if the wait throws.
        System.setProperty("belsanor.api.url", "http://127.0.0.1:1")
        try {
            rule.onNodeWithText("Lähetä vikailmoitus").performClick()
            rule.waitUntil(WAIT_MILLIS) { has("Lähetys epäonnistui") }
        } finally {
            System.setProperty("belsanor.api.url", url)
        }
        // The failure message is timed, and advancing the Compose clock by 10 s lets it clear.
        rule.mainClock.advanceTimeBy(10_000)
        rule.waitUntil(WAIT_MILLIS) { !has("Lähetys epäonnistui") }
        // The second field, the steps, gets only spaces, which the app sends as JSON null.
        type("   ", field = 1)
        rule.onNodeWithText("Lähetä vikailmoitus").performClick()
        rule.waitUntil(WAIT_MILLIS) { has("Vikailmoitus on lähetetty") }
        val sent = backend.bugReports.last()
        assertEquals("Kartta ei aukea", sent.getValue("description").jsonPrimitive.content)
        assertEquals(JsonNull, sent.getValue("steps"))
        assertTrue(sent.getValue("deviceInfo").jsonPrimitive.content.contains("Android"))
    }

    @Test
    fun changelogShowsThisVersionsChanges() {
        openFromSettings("Muutosloki")
        assertTrue(has("1.5.1"))
        assertTrue(has("Palaute ja vikailmoitukset"))
    }

    @Test
    fun appLogListsNewestFirstSearchesCopiesAndClears() {
        AppLog.clear()
        AppLog.info("MapScreen", "route → A101")
        AppLog.warn("LookupStore", "Lookups not loaded")
        AppLog.info("MapScreen", "same millisecond")
        AppLog.info("MapScreen", "same millisecond")
        openFromSettings("Sovelluksen loki")
        val route = rule.onNodeWithText("route → A101", substring = true).getBoundsInRoot().top
        val warn = rule.onNodeWithText("WARN LookupStore", substring = true).getBoundsInRoot().top
        // A smaller top means higher on screen: the warning was logged after the route line, so it
        // sits above it.
        assertTrue("newest first", warn < route)
        // The search ignores case, since "lookups" finds "Lookups not loaded".
        type("lookups")
        assertTrue(has("Lookups not loaded"))
        assertTrue(!has("route → A101"))
        rule.onNodeWithText("Kopioi virheraporttiin").performClick()
        val clip = rule.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        // With the search still active, the copy ends with the matching warning in "LEVEL Tag:
        // message" form.
        assertTrue(clip, clip.endsWith("WARN LookupStore: Lookups not loaded"))
        rule.onNodeWithText("Tyhjennä loki").performClick()
        rule.waitForIdle()
        assertTrue(has("Ei merkintöjä"))
        // Clearing empties AppLog itself, not just the screen.
        assertEquals(0, AppLog.entries.size)
    }
}
