/*
 * Checks the admin Analytics screen against traffic made before sign-in and recorded by an
 * in-process BackendServer: a timetable read, a 404 request and a crash report. The tests read the
 * overview counts, the error groups with copying, and the log filters by level and source. The
 * last test calls BackendInsights and series directly on a fixed request log to check period
 * comparison and bucket counts.
 */
package fi.belsanor.ui

import android.content.ClipboardManager
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import fi.belsanor.MainActivity
import fi.belsanor.WAIT_MILLIS
import fi.belsanor.backend.BackendInsights
import fi.belsanor.backend.BackendServer
import fi.belsanor.backend.BackendServer.RequestLogEntry
import fi.belsanor.data.Api
import fi.belsanor.data.AppLog
import fi.belsanor.scrollTo
import fi.belsanor.shows
import fi.belsanor.signInAsAdmin
import fi.belsanor.skipOnboarding
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AdminInsightsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val server = BackendServer()

    @Before
    fun start() {
        System.setProperty("belsanor.api.url", "http://127.0.0.1:${server.start()}")
        rule.skipOnboarding()
        // Traffic as the app makes it: the home screen's reads, a timetable read, a failed request and a crash report.
        Api.get("/jaksot")
        // runCatching lets setup continue past the 404, while the request still reaches the
        // server's log as a failure.
        runCatching { Api.get("/no-such-page") }
        Api.post("/bug-reports", buildJsonObject { put("description", "Crash: java.lang.IllegalStateException: boom\n\tat fi.belsanor.X.run") })
        rule.signInAsAdmin()
        rule.onNode(hasText("Analytiikka") and hasClickAction()).performScrollTo().performClick()
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("belsanor.api.url")
    }

    private fun tap(text: String) = rule.onNode(hasText(text) and hasClickAction()).performClick()

    @Test
    fun overviewCountsThisTrafficAsNew_sourcesAndBreakdownsFollow() {
        rule.shows("Paikalla nyt".uppercase())
        // The one visitor comes from this Android client.
        rule.shows("1 android")
        // Visitors, sessions, pageviews and errors all happened in 24 h and none before.
        rule.waitUntil(WAIT_MILLIS) { rule.onAllNodesWithText("uusi").fetchSemanticsNodes().size == 4 }
        // Under the 7-day range, /jaksot must still be listed among the top pages.
        tap("7d")
        rule.scrollTo("Suosituimmat sivut".uppercase())
        rule.shows("/jaksot")
        rule.scrollTo("Lähteet".uppercase())
    }

    @Test
    fun errorGroupsListTheFailedRequestAndTheCrash_oneOpensAndCopies() {
        tap("Virheet")
        // The failed request forms its own group, named by status, method and path.
        rule.shows("HTTP 404 GET /no-such-page")
        rule.onNode(hasText("java.lang.IllegalStateException: boom") and hasClickAction()).performClick()
        rule.shows("\tat fi.belsanor.X.run")
        tap("Kopioi")
        val clip = rule.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text
        // The copy starts with the group title, then its event count, here the single crash.
        assertTrue(clip.startsWith("java.lang.IllegalStateException: boom\nEvents: 1"))
    }

    @Test
    fun activityFiltersByLevelAndSource_andShowsTheDeviceLog() {
        // A line written to the device log, which only the "Mobiili" source shows.
        AppLog.info("Test", "device line")
        tap("Lokit")
        rule.shows("24h katselut")
        // The "warn" level keeps the 404 and drops the 200 read; that drop is polled two lines
        // below.
        tap("warn")
        rule.shows("GET /no-such-page → 404")
        rule.waitUntil(WAIT_MILLIS) { rule.onAllNodesWithText("GET /jaksot → 200").fetchSemanticsNodes().isEmpty() }
        // The "error" level keeps only the crash, so the 404 line must be gone.
        tap("error")
        rule.shows("java.lang.IllegalStateException: boom")
        rule.onAllNodesWithText("GET /no-such-page → 404").assertCountEquals(0)
        // The "Android" source shows the report as the client sent it, with its "Crash: " prefix,
        // and the bare error line leaves.
        tap("Android")
        rule.shows("Crash: java.lang.IllegalStateException: boom")
        rule.waitUntil(WAIT_MILLIS) { rule.onAllNodesWithText("java.lang.IllegalStateException: boom").fetchSemanticsNodes().isEmpty() }
        tap("Mobiili")
        rule.shows("INFO Test: device line", substring = true)
    }

    @Test
    fun rangesCompareWithThePreviousPeriodAndBucketByHourOrDay() {
        val now = System.currentTimeMillis()
        // There are two requests, one an hour old and one 30 hours old.
        val log = listOf(now - 3_600_000L, now - 30 * 3_600_000L).map { RequestLogEntry("GET", "/lunch", it, 200, "a") }
        val pageviews = { r: String -> BackendInsights(log, emptyList(), emptyList(), now).summary(r)["metrics"]!!.jsonObject["pageviews"].toString() }
        // For 24h, the 1-hour-old request is current and the 30-hour-old one falls in the previous
        // 24–48 h window.
        assertEquals("""{"current":1,"previous":1}""", pageviews("24h"))
        // For 7d, both requests lie in the current 7 days and the previous 7 days are empty.
        assertEquals("""{"current":2,"previous":0}""", pageviews("7d"))
        // Each range gets one bucket more than its units: 24+1=25 hours, 7×24+1=169 hours, then
        // 30+1=31 and 90+1=91 days.
        assertEquals(listOf(25, 169, 31, 91), listOf("24h", "7d", "30d", "90d").map { series(JsonArray(emptyList()), it).size })
    }
}
