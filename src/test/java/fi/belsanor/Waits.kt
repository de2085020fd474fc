package fi.belsanor

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performScrollToNode

/** Waits up to five seconds for [text] to show. */
fun AndroidComposeTestRule<*, *>.shows(text: String, substring: Boolean = false) =
    waitUntil(5_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/** Scrolls the screen's list to [text] once it is there. */
fun AndroidComposeTestRule<*, *>.scrollTo(text: String) =
    waitUntil(5_000) { runCatching { onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text)) }.isSuccess }
