/*
 * Drives MainActivity's home screen under Robolectric against a local BackendServer. The server's
 * port goes into the belsanor.api.url system property while the test instance is built, so it is
 * set before the compose rule launches the activity. Each test seeds stored preferences or server
 * data, skips onboarding, and then waits on visible text. The checks cover section order, counts,
 * reloads, offline handling and navigation from home links. Because text lookups match substrings,
 * a check such as "2 tiedotetta" tests the number and the label together.
 */
package fi.belsanor.ui

import android.content.Context
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import fi.belsanor.MainActivity
import fi.belsanor.WAIT_MILLIS
import fi.belsanor.backend.BackendServer
import fi.belsanor.skipOnboarding
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1400dp")
class HomeTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * A var, because the offline test swaps in a new server started on the same port.
     */
    private var server = BackendServer()
    /**
     * start() returns the port, which is kept so the offline test can reopen the server on the
     * same address.
     */
    private val port = server.start().also { System.setProperty("belsanor.api.url", "http://127.0.0.1:$it") }
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    @After
    fun stop() = server.stop()

    /**
     * Counts the nodes whose text contains the given text.
     */
    private fun count(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size
    /**
     * Waits up to WAIT_MILLIS until at least n nodes match.
     */
    private fun waitFor(text: String, n: Int = 1) = rule.waitUntil(WAIT_MILLIS) { count(text) >= n }
    /**
     * The node's top edge in root coordinates, used to check vertical order.
     */
    private fun top(text: String) = rule.onNodeWithText(text).getBoundsInRoot().top
    /**
     * Inserts at index 0, so each call raises the server's announcement count by one: 2, then 3, 4
     * and 5 in the reload test.
     */
    private fun addNews(id: String) = server.announcements.add(0, buildJsonObject { put("id", id); put("title", "Tiedote $id") })

    @Test
    fun sectionsFollowTheStoredLayoutWithCountsAndNewsFromTheStandIn() {
        // Announcements come before campus_stats and quick_actions is hidden; parse appends the
        // other sections as shown.
        HomeSectionPrefs.save(ctx, HomeLayout.parse("announcements:1,campus_stats:1,quick_actions:0"))
        rule.skipOnboarding()
        waitFor("Kirjasto suljettu maanantaina")
        waitFor("Yhteys kunnossa")
        // The news shows before the load ends; the loading line above it goes then, so wait for that.
        rule.waitUntil(WAIT_MILLIS) { count("Loading…") == 0 }
        rule.onNodeWithText("8 luokkaa").assertExists()
        rule.onNodeWithText("2 rakennusta").assertExists()
        rule.onNodeWithText("2 tiedotetta").assertExists()
        assertTrue(top("Uusimmat uutiset") < top("Liikuntapäivä perjantaina"))
        assertTrue(top("Kirjasto suljettu maanantaina") < top("Kampus"))
        // With quick_actions stored as hidden, the Luokkahaku link must not appear anywhere.
        rule.onAllNodesWithText("Luokkahaku").assertCountEquals(0)
    }

    @Test
    fun theHeaderButtonThePullAndAResumeReload() {
        rule.skipOnboarding()
        // Waits for the first load, so that each added item can only appear through a reload.
        waitFor("2 tiedotetta")
        addNews("a3")
        rule.onNodeWithContentDescription("Päivitä").performClick()
        waitFor("3 tiedotetta")
        // A pull while a refresh is still going on is ignored: wait for its indicator to go.
        rule.waitUntil(WAIT_MILLIS) { rule.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty() }
        addNews("a4")
        // A downward swipe on the scrollable node is the pull-to-refresh gesture.
        rule.onNode(hasScrollAction()).performTouchInput { swipeDown() }
        waitFor("4 tiedotetta")
        addNews("a5")
        // Moving back to STARTED and then to RESUMED acts as a resume, which must trigger a
        // reload.
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        waitFor("5 tiedotetta")
    }

    @Test
    fun offlineHomeSaysSoAndItsBannerReloads() {
        // Stopped before the activity loads, so the first fetch fails.
        server.stop()
        rule.skipOnboarding()
        waitFor("Ei yhteyttä palvelimeen")
        // The new server binds the same port, so the URL already in the property reaches it again
        // when the banner is clicked.
        server = BackendServer(port).apply { start() }
        rule.onNodeWithText("Ei yhteyttä palvelimeen").performClick()
        waitFor("8 luokkaa")
        rule.onAllNodesWithText("Ei yhteyttä palvelimeen").assertCountEquals(0)
    }

    @Test
    fun chipsAndCampusStatsOpenTheirTabsAndScreens() {
        rule.skipOnboarding()
        // Each pair is a home link and a text that only its target tab or screen shows.
        for ((link, shows) in listOf("Luokkahaku" to "Etsi luokka", "8 luokkaa" to "Etsi luokka", "Oma lukkari" to "Lukujärjestys",
            "Rakennukset" to "Kartta", "2 rakennusta" to "Kartta", "2 tiedotetta" to "Kirjasto suljettu maanantaina")) {
            waitFor(link)
            rule.onNodeWithText(link).performClick()
            // Kartta already appears once as a navigation label, so the map needs a second match.
            waitFor(shows, if (shows == "Kartta") 2 else 1)
            // The home-only heading is gone, so the click left home.
            assertEquals(0, count("Uusimmat uutiset"))
            rule.onNodeWithText("Koti").performClick()
        }
    }

    @Test
    fun theLessonGoingOnShowsWithTheRestOfTodayAndOpensItsRoomOnTheMap() {
        // Every day, all day: the lessons are on whatever the clock says.
        saveEntries(ctx, (1..7).flatMap { d ->
            listOf(ScheduleEntry(dayOfWeek = d, startHhmm = "00:00", endHhmm = "24:00", subject = "Kemia", roomId = "r-b101", roomNumber = "B101"),
                ScheduleEntry(dayOfWeek = d, startHhmm = "00:00", endHhmm = "24:00", subject = "Englanti", roomNumber = "A202"))
        })
        // A static shared across tests, cleared so the later assertion sees only this click.
        MapNavIntent.pendingRoomId = null
        rule.skipOnboarding()
        waitFor("Loput tunnit")
        // The lesson that is not current is listed with its start time and room number.
        rule.onNodeWithText("00:00 Englanti A202").assertExists()
        waitFor("Nyt")
        rule.onNodeWithText("Kemia").performClick()
        waitFor("Kartta", 2)
        // The click passes the lesson's roomId, not its roomNumber, to the map.
        assertEquals("r-b101", MapNavIntent.pendingRoomId)
    }

    @Test
    fun latestNewsPreviewsAndSeeAllOpenTheAnnouncements() {
        rule.skipOnboarding()
        for (link in listOf("Liikuntapäivä perjantaina", "Näytä kaikki")) {
            waitFor(link)
            rule.onNodeWithText(link).performClick()
            // Waits until the home heading has gone and the announcement title appears exactly
            // once, on the announcements screen.
            rule.waitUntil(WAIT_MILLIS) { count("Uusimmat uutiset") == 0 && count("Kirjasto suljettu maanantaina") == 1 }
            rule.onNodeWithText("Koti").performClick()
        }
    }
}
