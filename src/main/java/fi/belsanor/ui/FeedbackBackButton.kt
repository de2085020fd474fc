/*
 * Top-bar back button: tapping it calls onBack, and the arrow inside gets its Finnish or English
 * description from isFi.
 */
package fi.belsanor.ui

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

// Navigation icon IconButton inside TopAppBar.
internal class FeedbackBackButton(private val onBack: () -> Unit, private val isFi: Boolean) {
    @Composable
    operator fun invoke() {
        IconButton(
            onClick = onBack,
            content = { FeedbackBackIcon(isFi = isFi)() },
        )
    }
}
