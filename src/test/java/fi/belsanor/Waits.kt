package fi.belsanor

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performScrollToNode

/** How long a test waits for the app: long enough for a loaded two-core machine; a wait ends once its condition holds. */
const val WAIT_MILLIS = 30_000L

/** Waits for [text] to show. */
fun AndroidComposeTestRule<*, *>.shows(text: String, substring: Boolean = false) =
    waitUntil(WAIT_MILLIS) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/** Scrolls the screen's list to [text] once it is there. */
fun AndroidComposeTestRule<*, *>.scrollTo(text: String) =
    waitUntil(WAIT_MILLIS) { runCatching { onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text)) }.isSuccess }
