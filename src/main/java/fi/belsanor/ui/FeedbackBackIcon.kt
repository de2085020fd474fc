/*
 * Draws the back arrow as an auto-mirrored vector, which flips in right-to-left layouts. Its
 * content description for screen readers is chosen in Finnish or English by isFi.
 */
package fi.belsanor.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

// IconButton content: the back arrow.
internal class FeedbackBackIcon(private val isFi: Boolean) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
            contentDescription = if (isFi) "Takaisin" else "Back",
        )
    }
}
