package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Label of the reset-all confirm button, drawn in the error colour.
 */
@Composable
internal fun RowScope.ResetAllButtonLabel(isFi: Boolean) {
    // The error colour marks this as the destructive choice.
    Text(
        if (isFi) "Poista kaikki" else "Delete all",
        color = MaterialTheme.colorScheme.error,
    )
}
