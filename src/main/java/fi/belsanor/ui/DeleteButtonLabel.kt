package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Error colour marks the destructive action; the text follows the isFi language choice.
 */
internal class DeleteButtonLabel(private val isFi: Boolean) {
    @Composable
    fun RowScope.Label() {
        Text(if (isFi) "Poista" else "Delete",
            color = MaterialTheme.colorScheme.error)
    }
}
