/*
 * Shows the feedback screen's top-bar title in SemiBold, in Finnish when isFi is true and in
 * English otherwise.
 */
package fi.belsanor.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

// Top-bar title of the feedback screen.
internal class FeedbackTitle(private val isFi: Boolean) {
    @Composable
    operator fun invoke() {
        Text(
            text = if (isFi) "Anna palautetta" else "Give feedback",
            fontWeight = FontWeight.SemiBold,
        )
    }
}
