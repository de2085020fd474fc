/*
 * Drives the admin Alerts screen of MainActivity under Robolectric and compares it with the
 * in-process BackendServer's /admin/alerts state. Setup points Api at the server, grants the
 * notification permission and skips onboarding; each test then signs in as admin. The tests cover
 * test alerts and phone registration with a token refresh, rule switches that persist or fall back
 * when a change fails, history paging, filtering and copying, and a push whose tap opens its
 * report.
 */
package fi.belsanor.ui

import android.Manifest
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import fi.belsanor.AlertMessagingService
import fi.belsanor.MainActivity
import fi.belsanor.WAIT_MILLIS
import fi.belsanor.backend.BackendServer
import fi.belsanor.data.Api
import fi.belsanor.scrollTo
import fi.belsanor.shows
import fi.belsanor.signInAsAdmin
import fi.belsanor.skipOnboarding
import kotlinx.serialization.json.JsonObject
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
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import kotlin.math.abs

@RunWith(AndroidJUnit4::class)
class AdminAlertsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val server = BackendServer()

    @Before
    fun start() {
        System.setProperty("belsanor.api.url", "http://127.0.0.1:${server.start()}")
        // Granted before any screen runs so the app may post notifications, which the push test
        // reads back from NotificationManager.
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        rule.skipOnboarding()
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("belsanor.api.url")
    }

    private fun openAlerts() {
        rule.signInAsAdmin()
        // The click-action filter picks the tappable "Hälytykset" entry, and performScrollTo
        // brings it on screen before the click.
        rule.onNode(hasText("Hälytykset") and hasClickAction()).performScrollTo().performClick()
    }

    /** The switch on the row whose label is [label]: the toggleable node nearest to it vertically. */
    private fun switchOf(label: String) = rule.run {
        rule.scrollTo(label)
        // Label and switch are separate semantics nodes, so the switch is matched by the label's
        // vertical centre in root coordinates.
        val y = onNodeWithText(label).fetchSemanticsNode().boundsInRoot.center.y
        val all = onAllNodes(isToggleable()).fetchSemanticsNodes()
        // Picks the index with the closest centre: a label at y=300 with switches at 120, 310 and
        // 480 gives the one at 310. The matcher is queried again so a live interaction is
        // returned, not the fetched snapshot.
        onAllNodes(isToggleable())[all.indices.minBy { abs(all[it].boundsInRoot.center.y - y) }]
    }

    private fun alerts() = Api.get("/admin/alerts").jsonObject
    /**
     * The server lists each device by an id that the registration test expects to be the last 8
     * characters of its token.
     */
    private fun deviceIds() = alerts().jArr("devices").map { (it as JsonObject).jStr("id") }
    /**
     * Each report filed here adds a "New bug report" entry to the admin alert history.
     */
    private fun report(description: String) = Api.post("/bug-reports", buildJsonObject { put("description", description); put("appVersion", "1.5.1") })

    @Test
    fun testAlertReportsItsOutcome_phoneAlertsRegisterAndUnregister_aNewTokenReRegisters() {
        openAlerts()
        rule.scrollTo("Lähetä testihälytys")
        // No channel is connected yet, so the first test alert must report that nothing received
        // it.
        rule.shows("Ei yhdistetty", substring = true)
        rule.onNodeWithText("Lähetä testihälytys").performClick()
        rule.scrollTo("Ei kanavaa: yhdistä Slack tai rekisteröi puhelin.")
        // The server-side id for this token is its last 8 characters, as the wait below expects.
        val mine = FirebaseMessaging.currentToken
        switchOf("Ilmoita tälle puhelimelle").performClick()
        // Waiting on the server, not on the UI, proves the switch registered the phone, and the
        // one-element list proves no other device exists.
        rule.waitUntil(WAIT_MILLIS) { deviceIds() == listOf(mine.takeLast(8)) }
        // The switch reads on only after the registration round trip, so it is polled instead of
        // asserted once.
        rule.waitUntil(WAIT_MILLIS) { runCatching { switchOf("Ilmoita tälle puhelimelle").assertIsOn() }.isSuccess }
        rule.scrollTo("Lähetä testihälytys")
        rule.onNodeWithText("Lähetä testihälytys").performClick()
        // With one phone registered, the same test alert now reports one delivery, and its "Test
        // alert" entry appears in the history.
        rule.scrollTo("Puhelimet: 1 toimitettu")
        rule.scrollTo("Test alert")
        // A new token reaching AlertMessagingService registers again, so the server holds two
        // devices: the original token and the refreshed one.
        Robolectric.setupService(AlertMessagingService::class.java).onNewToken("refreshed-token-0001")
        assertEquals(2, deviceIds().size)
        switchOf("Ilmoita tälle puhelimelle").performClick()
        // Switching off removes the original token's device and keeps the refreshed one, whose id
        // is "ken-0001", the last 8 characters of "refreshed-token-0001".
        rule.waitUntil(WAIT_MILLIS) { deviceIds() == listOf("ken-0001") }
    }

    @Test
    fun ruleSwitchedOffStaysOff_aFailedChangeFallsBackToTheServersValue() {
        openAlerts()
        switchOf("Uusi tukipyyntö").assertIsOn().performClick()
        // The server's "ticket" rule is polled until it is disabled, so the change is known to be
        // saved before the screen is left.
        rule.waitUntil(WAIT_MILLIS) { alerts().jObj("settings")!!.jObj("rules")!!.jObj("ticket")!!.jBool("enabled").not() }
        rule.onNode(hasText("Käyttäjät") and hasClickAction()).performScrollTo().performClick()
        rule.onNode(hasText("Hälytykset") and hasClickAction()).performScrollTo().performClick()
        // Leaving for Users and coming back means this checks the switch's state after re-entering
        // the screen, not just the toggled widget.
        switchOf("Uusi tukipyyntö").assertIsOff()
        // With the server down, the next toggle fails, the error text shows, and the switch must
        // return to on.
        server.stop()
        switchOf("Päiväyhteenveto").performClick()
        rule.shows("No connection to the server")
        switchOf("Päiväyhteenveto").assertIsOn()
    }

    @Test
    fun historyStartsAtAll_filtersPagesAndOpensAReportToCopy() {
        // runCatching swallows the three refused logins; they become the security entry "3 failed
        // admin sign-ins".
        repeat(3) { runCatching { Api.post("/auth/admin-login", buildJsonObject { put("email", "x@y.z"); put("password", "nope") }) } }
        // Sixteen reports filed after those sign-ins push the older entries past the first page,
        // so they appear only after "Näytä lisää".
        repeat(15) { report("Bug $it") }
        report("Crash: java.lang.IllegalStateException: boom\n\tat fi.belsanor.X.run")
        openAlerts()
        rule.scrollTo("Admin signed in")
        // The history starts unfiltered, showing both the sign-in entry and bug reports.
        rule.onAllNodesWithText("New bug report").fetchSemanticsNodes().isNotEmpty().let(::assertTrue)
        rule.scrollTo("Näytä lisää")
        rule.onNodeWithText("Näytä lisää").performClick()
        rule.shows("3 failed admin sign-ins")
        rule.scrollTo("Turva")
        rule.onNodeWithText("Turva").performClick()
        // The "Turva" filter must drop every bug report row.
        rule.waitUntil(WAIT_MILLIS) { rule.onAllNodesWithText("New bug report").fetchSemanticsNodes().isEmpty() }
        rule.scrollTo("Virheet")
        rule.onNodeWithText("Virheet").performClick()
        rule.onNodeWithText("java.lang.IllegalStateException: boom").performClick()
        rule.shows("Kaikki hälytykset")
        rule.scrollTo("MISSÄ JA MILLÄ")
        rule.scrollTo("Kopioi")
        rule.onNodeWithText("Kopioi").performClick()
        val clip = rule.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text
        // "Events: 1 in 30 days" counts the one crash in its group, and the copy keeps the stack
        // line.
        assertTrue(clip.contains("Events: 1 in 30 days") && clip.contains("at fi.belsanor.X.run"))
    }

    @Test
    fun anAlertPushShowsANotificationWhoseTapOpensThatReport() {
        rule.signInAsAdmin()
        report("The map is blank")
        // The newest history entry is the report just filed; its id travels in the push data.
        val id = alerts().jArr("history").first().jsonObject.jStr("id")!!
        // Leaving for Settings first means that reaching the report proves the tap navigated
        // there.
        rule.onNodeWithText("Asetukset").performClick()
        // A data message carrying alertId and title, as FCM would deliver it, makes the service
        // post a notification.
        Robolectric.setupService(AlertMessagingService::class.java).onMessageReceived(RemoteMessage(mapOf("alertId" to id, "title" to "New bug report")))
        val manager = rule.activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() requires exactly one notification; the Intent saved in its content
        // PendingIntent is the one a tap would deliver.
        val tap = shadowOf(shadowOf(manager).allNotifications.single().contentIntent).savedIntent
        // Delivered through onNewIntent on the UI thread, as a tap reaching the running activity
        // would be.
        rule.runOnUiThread { rule.activity.onNewIntent(tap) }
        rule.shows("Kaikki hälytykset")
        rule.shows("Tukipyyntö")
        rule.shows("The map is blank")
    }
}
