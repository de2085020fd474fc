/*
 * Covers admin sign-in from the settings screen against a BackendServer created with a known admin
 * email and password. The single test runs a rejected password, the right one, a restart with the
 * in-memory token cleared, and sign-out, so its steps depend on each other in that order. The
 * property pointing the app at the server is set before onboarding is passed, and it is cleared
 * after the server stops.
 */
package fi.belsanor

import android.content.Context
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import fi.belsanor.backend.BackendServer
import fi.belsanor.data.Api
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LoginTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val server = BackendServer(adminEmail = "admin@test", adminPassword = "secret")

    @Before
    fun start() {
        System.setProperty("belsanor.api.url", "http://127.0.0.1:${server.start()}")
        rule.skipOnboarding()
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("belsanor.api.url")
    }

    private fun settingsLink(text: String) {
        rule.onNodeWithText("Asetukset").performClick()
        rule.waitForIdle()
        // The link may lie below the visible part of the settings list, so the scrollable node is
        // scrolled until a node with that text exists before the click.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText(text))
        rule.onNodeWithText(text).performClick()
        rule.waitForIdle()
    }

    @Test
    fun wrongPasswordStaysWithTheError_rightOneSignsInAcrossRestarts_signOutRemovesTheAdminEntry() {
        settingsLink("Ylläpidon kirjautuminen")
        rule.onNodeWithText("Sähköposti").performTextInput("admin@test")
        rule.onNodeWithText("Salasana").performTextInput("wrong")
        rule.onNodeWithText("Kirjaudu").performClick()
        rule.waitUntil(WAIT_MILLIS) { rule.onAllNodesWithText("Väärä sähköposti tai salasana").fetchSemanticsNodes().isNotEmpty() }
        // After a failed sign-in, "Ylläpito" appears only once, as the settings group title; a
        // second match would mean the admin entry showed up anyway.
        rule.onAllNodesWithText("Ylläpito").assertCountEquals(1) // only the settings group title

        rule.onNodeWithText("Salasana").performTextReplacement("secret")
        rule.onNodeWithText("Kirjaudu").performClick()
        rule.waitUntil(WAIT_MILLIS) { rule.onAllNodesWithText("Ylläpidon kirjautuminen").fetchSemanticsNodes().isEmpty() }
        assertEquals("admin@test", rule.activity.getSharedPreferences("ksyk_session", Context.MODE_PRIVATE).getString("email", null))

        // Clearing the token and recreating the activity checks that the signed-in state comes
        // back from what was stored in "ksyk_session", not from memory.
        Api.adminToken = null
        rule.activityRule.scenario.recreate()
        rule.waitUntil(WAIT_MILLIS) { rule.onAllNodesWithText("Ylläpito").fetchSemanticsNodes().isNotEmpty() }

        settingsLink("Kirjaudu ulos")
        assertNull(Api.adminToken)
        rule.onAllNodesWithText("Ylläpito").assertCountEquals(0)
    }
}
