/*
 * Shows the localized hint for the feedback field, in the variant text colour faded to 60 percent
 * alpha.
 */
package fi.belsanor.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun FeedbackPlaceholder(isFi: Boolean) {
    Text(
        if (isFi) "Kirjoita palautteesi tähän..." else "Write your feedback here...",
        color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f),
    )
}
