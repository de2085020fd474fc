/*
 * Drives the first-start onboarding of MainActivity: entering a name, finishing without Wilma or
 * through skip, and the walkthrough scheduled after setup. Results are checked through
 * loadUserName and through the "onboarding_completed" events that RecordingApplication records.
 * restart recreates the activity to show what persists.
 */
package fi.belsanor

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import fi.belsanor.ui.loadUserName
import fi.belsanor.ui.schedulePostSetupWalkthrough
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class OnboardingTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun tap(text: String) {
        rule.onNodeWithText(text).performClick()
        rule.waitForIdle()
    }

    /**
     * Two "Seuraava" taps from the welcome page reach the page whose single text field takes the
     * name.
     */
    private fun toNamePage(name: String) {
        rule.waitUntil(WAIT_MILLIS) { rule.onAllNodesWithText("Tervetuloa BelsaNoriin").fetchSemanticsNodes().isNotEmpty() }
        tap("Seuraava"); tap("Seuraava")
        rule.onNode(hasSetTextAction()).performTextInput(name)
    }

    private fun restart() {
        rule.activityRule.scenario.recreate()
        rule.waitUntil(WAIT_MILLIS) { rule.onAllNodesWithText("Asetukset").fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * Takes the newest "onboarding_completed" event, so earlier entries in the shared captured
     * list don't matter; last throws if no such event exists.
     */
    private fun lastOnboardingMethod() =
        RecordingApplication.captured.last { it.first == "onboarding_completed" }.second?.get("completion_method")

    @Test
    fun firstStartTakesTheNameThenStartsWithoutWilma_andARestartGoesStraightToTheShell() {
        toNamePage("Aino")
        tap("Seuraava")
        tap("Aloita ilman Wilmaa")
        rule.onNodeWithText("Asetukset").assertExists()
        assertEquals("Aino", loadUserName(rule.activity))
        assertEquals("wilma_skipped", lastOnboardingMethod())
        restart()
        // No "Ohita" node after the restart shows that onboarding was not run a second time.
        rule.onAllNodesWithText("Ohita").assertCountEquals(0)
        tap("Asetukset")
        rule.onNodeWithText("Aino").assertExists()
    }

    @Test
    fun skipFinishesFromAnyPageAndKeepsATypedName() {
        toNamePage("Eero")
        tap("Ohita")
        rule.onNodeWithText("Asetukset").assertExists()
        assertEquals("Eero", loadUserName(rule.activity))
        assertEquals("skipped", lastOnboardingMethod())
    }

    @Test
    fun scheduledWalkthroughShowsOnceOverTheShell() {
        rule.skipOnboarding()
        schedulePostSetupWalkthrough(rule.activity)
        restart()
        rule.onNodeWithText("Päiväsi yhdellä silmäyksellä.").assertExists()
        // The walkthrough has three pages here; finishing it with "Valmis" must keep it from
        // showing after the next restart.
        tap("Seuraava"); tap("Seuraava"); tap("Valmis")
        restart()
        rule.onAllNodesWithText("Päiväsi yhdellä silmäyksellä.").assertCountEquals(0)
    }
}
