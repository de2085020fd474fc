/*
 * Checks that the app lands on the home tab after splash and onboarding, and that the "Lukkari"
 * bottom-bar item switches to the timetable screen.
 */
package fi.belsanor

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppShellTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsOnHomeAfterSplashAndSwitchesTabs() {
        // The splash shows first, then onboarding; the shell's bottom bar follows it.
        rule.skipOnboarding()
        // Home: its title and its bottom-bar label.
        rule.onAllNodesWithText("Koti").assertCountEquals(2)
        rule.onAllNodesWithText("Lukujärjestys").assertCountEquals(0)

        rule.onNodeWithText("Lukkari").performClick()
        // Counts are taken after waitForIdle so the tab switch has recomposed: "Koti" drops to one
        // node, the bar label, and "Lukujärjestys" appears once.
        rule.waitForIdle()
        rule.onAllNodesWithText("Lukujärjestys").assertCountEquals(1)
        rule.onAllNodesWithText("Koti").assertCountEquals(1)
    }
}
