/*
 * Exercises the Wilma calendar connection under Robolectric. Each test opens MainActivity through
 * the Compose rule and reaches the connect form, either from the timetable tab or from onboarding.
 * It submits a feed URL from one BackendServer that the whole class shares. It then waits for
 * on-screen text and checks the stored lessons, the recorded import event, the started activity or
 * the connected flag.
 */
package fi.belsanor.ui

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import fi.belsanor.DesyncActivity
import fi.belsanor.MainActivity
import fi.belsanor.RecordingApplication
import fi.belsanor.WAIT_MILLIS
import fi.belsanor.backend.BackendServer
import fi.belsanor.skipOnboarding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Robolectric lays the screen out at 400dp by 1400dp for every test here.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1400dp")
class WilmaConnectTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    companion object {
        private var base = ""
        // A getter, so the URL is built from base as startBackend set it, not from the empty
        // starting value.
        private val feedUrl get() = "$base/wilma/calendar.ics"

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Port 0 is the default, so start returns whichever free port it bound, and all four
            // tests share this one server and its in-memory state.
            base = "http://127.0.0.1:${BackendServer().start()}"
            System.setProperty("belsanor.api.url", base)
        }
    }

    /**
     * Fetching nodes asserts nothing, so this can be polled inside waitUntil, and substring
     * matching lets a phrase match inside a longer label.
     */
    private fun has(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun connect(url: String) {
        // Needs exactly one editable node on screen; replacement overwrites any earlier URL, which
        // lets a second connect on the same form work.
        rule.onNode(hasSetTextAction()).performTextReplacement(url)
        rule.onNodeWithText("Yhdistä kalenteri").performClick()
    }

    private fun connectFromTimetable(url: String) {
        rule.skipOnboarding()
        rule.onNodeWithText("Lukkari").performClick()
        rule.waitUntil(WAIT_MILLIS) { has("Tuo tuntisi Wilman") }
        // Matched exactly, not as a substring, unlike has.
        rule.onNodeWithText("Yhdistä").performClick()
        connect(url)
    }

    @Test
    fun theStandInsFeedImportsTheLessonsIntoTheTimetable() {
        connectFromTimetable(feedUrl)
        rule.waitUntil(WAIT_MILLIS) { has("6 tuntia Wilmasta") }
        assertEquals(mapOf("lesson_count" to 6, "matched_room_count" to 4),
            RecordingApplication.captured.last { it.first == "wilma_calendar_imported" }.second)
        // Robolectric records started intents, and the next one must be for DesyncActivity.
        assertEquals(DesyncActivity::class.java.name, shadowOf(rule.activity).nextStartedActivity.component?.className)
        rule.onNodeWithText("Ma · 2").performClick()
        rule.onNodeWithText("MAA03 Matematiikka").assertExists()
    }

    @Test
    fun aBadUrlOrAFeedThatIsNoCalendarShowsTheError() {
        connectFromTimetable("not a url")
        rule.waitUntil(WAIT_MILLIS) { has("Kalenteria ei voitu lukea") }
        // The rooms path answers JSON rather than iCalendar, so it must fail with the same message
        // as the malformed URL.
        connect("$base/rooms")
        rule.waitUntil(WAIT_MILLIS) { has("Kalenteria ei voitu lukea") }
        assertFalse(wilmaConnected(rule.activity))
    }

    @Test
    fun theConnectionSurvivesARestartAndSyncsAgain() {
        connectFromTimetable(feedUrl)
        rule.waitUntil(WAIT_MILLIS) { has("6 tuntia Wilmasta") }
        // The stored lessons are emptied first, so the six counted at the end can only come from
        // the sync after the restart.
        saveEntries(rule.activity, emptyList())
        rule.activityRule.scenario.recreate()
        rule.waitUntil(WAIT_MILLIS) { has("Lukkari") }
        rule.onNodeWithText("Lukkari").performClick()
        rule.onNodeWithText("Päivitä").performClick()
        rule.onNodeWithText("6 tuntia tuotu, 4 luokkaa löytyi kartalta").assertExists()
        rule.onNodeWithText("Synkronoi nyt").performClick()
        rule.waitUntil(WAIT_MILLIS) { loadEntries(rule.activity).size == 6 }
    }

    @Test
    fun onboardingsWilmaPageConnectsThenFinishesWithTheWalkthrough() {
        rule.waitUntil(WAIT_MILLIS) { has("Tervetuloa BelsaNoriin") }
        // Three pages come before the Wilma page, and waiting after each click lets the UI settle
        // before the next one.
        repeat(3) { rule.onNodeWithText("Seuraava").performClick(); rule.waitForIdle() }
        rule.onNodeWithText("Yhdistä Wilma-kalenteri").performClick()
        rule.onNode(hasSetTextAction()).performTextInput(feedUrl)
        rule.onNodeWithText("Yhdistä kalenteri").performClick()
        rule.waitUntil(WAIT_MILLIS) { has("Päiväsi yhdellä silmäyksellä.") }
        assertEquals(6, loadEntries(rule.activity).size)
    }
}
