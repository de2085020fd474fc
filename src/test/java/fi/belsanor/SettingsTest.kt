/*
 * UI tests for the settings screen: appearance, profile, links, home layout, notifications, cache
 * and full reset, crash reports and the version easter egg. Theme, dynamic colour and language
 * live in shared objects, so resetSharedState restores them and clears the session after every
 * test, which keeps one test from leaking into the next. NATIVE graphics mode lets the theme test
 * draw the real window into a bitmap and compare pixels. Tests that need the network start their
 * own BackendServer and clear "belsanor.api.url" in finally blocks.
 */
package fi.belsanor

import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.Settings
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import fi.belsanor.backend.BackendServer
import fi.belsanor.data.Api
import fi.belsanor.data.DiskCache
import fi.belsanor.data.Session
import fi.belsanor.ui.DynamicColorState
import fi.belsanor.ui.HomeSection
import fi.belsanor.ui.HomeSectionPrefs
import fi.belsanor.ui.LanguageState
import fi.belsanor.ui.ThemeState
import fi.belsanor.ui.loadUserName
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * A getter, so it reads whichever activity the rule holds now, which changes after a recreate.
     */
    private val ctx: Context get() = rule.activity

    @After
    fun resetSharedState() {
        ThemeState.setMode("system")
        DynamicColorState.setEnabled(false)
        LanguageState.current = "fi"
        Session.clear(ctx)
    }

    @Before
    fun passOnboarding() = rule.skipOnboarding()

    private fun openSettings() {
        rule.waitUntil(WAIT_MILLIS) { rule.onAllNodesWithText("Asetukset").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Asetukset").performClick()
        rule.waitForIdle()
    }

    private fun click(text: String) {
        rule.onNode(hasScrollAction()).performScrollToNode(hasText(text))
        rule.onNodeWithText(text).performClick()
        rule.waitForIdle()
    }

    private fun restart() {
        rule.activityRule.scenario.recreate()
        // The restart counts as done once the settings tab label shows in the current language,
        // "Settings" when LanguageState is "en".
        rule.waitUntil(WAIT_MILLIS) { rule.onAllNodesWithText(if (LanguageState.current == "en") "Settings" else "Asetukset").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun appearanceTakesEffectAtOnceAndSurvivesARestart() {
        openSettings()
        click("Tumma")
        // The first toggle on this screen is taken as the dynamic colour switch, since the test
        // later expects DynamicColorState.enabled to be true.
        rule.onAllNodes(isToggleable()).onFirst().performClick()
        click("English")
        rule.onAllNodesWithText("Settings").assertCountEquals(2)
        assertEquals("dark", ctx.getSharedPreferences("ksyk_prefs", Context.MODE_PRIVATE).getString("dark_mode", null))
        // Forget the in-memory state: the restart must read it back from what was stored.
        ThemeState.setMode("system"); DynamicColorState.setEnabled(false); LanguageState.current = null
        restart()
        assertEquals("dark", ThemeState.mode)
        assertTrue(DynamicColorState.enabled)
        assertEquals("en", LanguageState.current)
    }

    @Test
    fun themeModeForcesDarkOrLightElseFollowsTheSystem() {
        openSettings()
        // Draws the decor view into a bitmap on the UI thread and samples one pixel near the right
        // edge at half height. On a 320×480 view, for example, it reads pixel (318, 240).
        fun background(): Int {
            rule.waitForIdle()
            val view = rule.activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            rule.runOnUiThread { view.draw(Canvas(bitmap)) }
            return bitmap.getPixel(view.width - 2, view.height / 2)
        }
        val light = background()
        ThemeState.setMode("dark"); rule.waitForIdle()
        val dark = background()
        // Light and dark readings must differ, and forced "light" must repeat the first reading,
        // which shows the starting state was light.
        assertTrue(light != dark)
        ThemeState.setMode("light"); rule.waitForIdle()
        assertEquals(light, background())
        ThemeState.setMode("system")
        // With the mode back on "system", the "+night" qualifier makes the system dark, so after a
        // restart the pixel must equal the forced-dark reading.
        RuntimeEnvironment.setQualifiers("+night")
        restart()
        openSettings()
        assertEquals(dark, background())
    }

    @Test
    fun profileShowsTheAdminEmailAndEditsTheName_adminLinkOpensThePanel() {
        Session.save(ctx, "token", "admin@belsanor.test")
        restart()
        openSettings()
        rule.onAllNodesWithText("admin@belsanor.test").onFirst().assertExists()
        rule.onNodeWithText("Muokkaa nimeä").performClick()
        // The surrounding spaces check trimming: " Aino " must be shown and stored as "Aino".
        rule.onNode(hasSetTextAction()).performTextReplacement(" Aino ")
        rule.onNodeWithText("Tallenna").performClick()
        rule.onNodeWithText("Aino").assertExists()
        assertEquals("Aino", loadUserName(ctx))

        click("Avaa ylläpito")
        rule.onAllNodesWithText("Ylläpito").assertCountEquals(2)
    }

    @Test
    fun linksOpenTheirScreens() {
        openSettings()
        for ((link, title) in listOf("Muutosloki" to "Mitä uutta", "Sovelluksen loki" to "Lokit",
            "Lähetä palautetta" to "Anna palautetta", "Ilmoita virheestä" to "Vikailmoitus")) {
            click(link)
            rule.onNodeWithText(title).assertExists()
            // Back goes through the activity's dispatcher on the UI thread, so each link in the
            // loop is opened from the settings list again.
            rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
            rule.waitForIdle()
        }
    }

    @Test
    fun customiseHomeMovesAndHidesSectionsThroughHomeSectionPrefs() {
        openSettings()
        click("Muokkaa etusivua")
        // The first "Alas" moves the top section down one place; the asserts then expect
        // LESSON_STATUS first and QUICK_ACTIONS second. The first toggle, which now belongs to
        // LESSON_STATUS, hides it.
        rule.onAllNodesWithContentDescription("Alas").onFirst().performClick()
        rule.onAllNodes(isToggleable()).onFirst().performClick()
        val layout = HomeSectionPrefs.load(ctx)
        assertEquals(listOf(HomeSection.LESSON_STATUS, HomeSection.QUICK_ACTIONS), layout.sections.take(2).map { it.first })
        assertFalse(layout.isVisible(HomeSection.LESSON_STATUS))
    }

    @Test
    fun notificationsSwitchOpensSystemSettingsAndTestNotificationIsPosted() {
        openSettings()
        click("Testi-ilmoitus")
        val manager = ctx.getSystemService(NotificationManager::class.java)
        assertEquals("Testi-ilmoitus", shadowOf(manager).allNotifications.single().extras.getString("android.title"))
        // Index 1 is the notifications switch; clicking it must start the system's app
        // notification settings, which the shadow records as the next started activity.
        rule.onAllNodes(isToggleable())[1].performClick()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(rule.activity).nextStartedActivity.action)
    }

    @Test
    fun cacheClearsAndResetAllEmptiesEveryStoreAndRunsOnboardingAgain() {
        val server = BackendServer()
        System.setProperty("belsanor.api.url", "http://127.0.0.1:${server.start()}")
        // One request through Api runs before the screen opens, so the cache has been used before
        // it is cleared; the server and the property are removed even if the request fails.
        try { Api.get("/rooms") } finally { server.stop(); System.clearProperty("belsanor.api.url") }
        openSettings()
        click("Tyhjennä")
        assertEquals(0L, DiskCache.sizeBytes())

        val stores = listOf("ksyk_prefs", "ksyk_onboarding", "ksyk_server_map", "ksyk_cam", "ksyk_widget",
            "ksyk_wilma", "ksyk_session", "ksyk_home_layout", "ksyk_admin_alerts", "ksyk_schedule")
        // Each listed store gets a value, and a session, a crash file and a DataStore file under
        // filesDir's parent are added, so the reset is checked against non-empty data everywhere;
        // commit writes synchronously.
        stores.forEach { ctx.getSharedPreferences(it, Context.MODE_PRIVATE).edit().putString("k", "v").commit() }
        Session.save(ctx, "token", "a@b")
        val crash = File(ctx.filesDir, "last_crash.txt").apply { writeText("boom") }
        val schedule = File(ctx.filesDir.parentFile, "datastore/ksyk_schedule.preferences_pb").apply { parentFile!!.mkdirs(); writeText("x") }
        click("Nollaa kaikki tiedot")
        rule.onNodeWithText("Poista kaikki").performClick()
        rule.waitForIdle()
        stores.forEach { assertTrue(it, ctx.getSharedPreferences(it, Context.MODE_PRIVATE).all.isEmpty()) }
        assertNull(Api.adminToken)
        assertFalse(crash.exists() || schedule.exists())
        rule.onNodeWithText("Ohita").assertExists()
    }

    @Test
    fun lastCrashCardSendsTheReportOrShowsTheFailure() {
        val crash = File(ctx.filesDir, "last_crash.txt").apply { writeText("java.lang.IllegalStateException: boom") }
        // The app is pointed at an address with no BackendServer behind it, so the first send is
        // expected to fail and leave last_crash.txt in place.
        System.setProperty("belsanor.api.url", "http://127.0.0.1:9")
        openSettings()
        click("Lähetä raportti")
        rule.waitUntil(WAIT_MILLIS) { rule.onAllNodesWithText("Lähetys epäonnistui", substring = true).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(crash.exists())

        val server = BackendServer()
        System.setProperty("belsanor.api.url", "http://127.0.0.1:${server.start()}")
        try {
            rule.onNodeWithText("Lähetä raportti").performClick()
            // Success is seen when the "Lähetä raportti" button is gone; the server must then hold
            // exactly one bug report containing the crash text, and the file must be deleted.
            rule.waitUntil(WAIT_MILLIS) { rule.onAllNodesWithText("Lähetä raportti").fetchSemanticsNodes().isEmpty() }
            assertTrue(server.bugReports.single()["description"].toString().contains("boom"))
            assertFalse(crash.exists())
        } finally { server.stop(); System.clearProperty("belsanor.api.url") }
    }

    @Test
    fun sevenTapsOnTheVersionFindAnEasterEgg() {
        openSettings()
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Versio 1.5.1"))
        // After seven clicks, the counter in "ksyk_prefs" must read 1 and the newest captured
        // event must be "easter_egg_found".
        repeat(7) { rule.onNodeWithText("Versio 1.5.1").performClick() }
        rule.onNodeWithText("Löysit yllätyksen!").assertExists()
        assertEquals(1, ctx.getSharedPreferences("ksyk_prefs", Context.MODE_PRIVATE).getInt("easter_eggs_found", 0))
        assertEquals("easter_egg_found", RecordingApplication.captured.last().first)
    }
}
