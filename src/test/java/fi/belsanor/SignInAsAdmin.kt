/*
 * Test helper that signs in through the admin form on the settings screen, by default with
 * DEFAULT_ADMIN_EMAIL and DEFAULT_ADMIN_PASSWORD, and then opens the admin tab.
 */
package fi.belsanor

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import fi.belsanor.backend.DEFAULT_ADMIN_EMAIL
import fi.belsanor.backend.DEFAULT_ADMIN_PASSWORD

/** Signs in as a user does (Asetukset, "Ylläpidon kirjautuminen") and opens the "Ylläpito" tab. */
fun AndroidComposeTestRule<*, *>.signInAsAdmin(email: String = DEFAULT_ADMIN_EMAIL, password: String = DEFAULT_ADMIN_PASSWORD) {
    onNodeWithText("Asetukset").performClick()
    waitForIdle()
    onNode(hasScrollAction()).performScrollToNode(hasText("Ylläpidon kirjautuminen"))
    onNodeWithText("Ylläpidon kirjautuminen").performClick()
    onNodeWithText("Sähköposti").performTextInput(email)
    onNodeWithText("Salasana").performTextInput(password)
    onNodeWithText("Kirjaudu").performClick()
    // Matching the text together with a click action picks the clickable "Ylläpito" tab rather
    // than the settings group title of the same text. Waiting for that tab shows the sign-in went
    // through.
    waitUntil(WAIT_MILLIS) { onAllNodes(hasText("Ylläpito") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
    onNode(hasText("Ylläpito") and hasClickAction()).performClick()
    waitForIdle()
}
