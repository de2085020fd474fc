/*
 * Shows the "Delete" label for a crash card, in Finnish when isFi is set. It uses semibold
 * onErrorContainer text, which reads on an error-container background.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal class CrashCardDeleteTextLambda(
    private val isFi: Boolean,
) {
    @Composable
    fun invoke(scope: RowScope) {
        Text(
            if (isFi) "Poista" else "Delete",
            color = MaterialTheme.colorScheme.onErrorContainer,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
