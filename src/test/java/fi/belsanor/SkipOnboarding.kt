package fi.belsanor

import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick

/** A fresh start shows onboarding: pass it as a user does (Skip) and wait for the shell. */
fun AndroidComposeTestRule<*, *>.skipOnboarding() {
    waitUntil(WAIT_MILLIS) { onAllNodesWithText("Ohita").fetchSemanticsNodes().isNotEmpty() }
    onNodeWithText("Ohita").performClick()
    waitUntil(WAIT_MILLIS) { onAllNodesWithText("Asetukset").fetchSemanticsNodes().isNotEmpty() }
}
