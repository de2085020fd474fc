/*
 * Shows a status message from shared state as a padded, medium-weight line, coloured from a second
 * shared state.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ColumnScope.StatusText(
    status: MutableState<String>,
    statusColor: MutableState<androidx.compose.ui.graphics.Color>,
) {
    Text(
        status.value,
        Modifier.padding(14.dp),
        color = if (statusColor.value == androidx.compose.ui.graphics.Color.Gray)
            MaterialTheme.colorScheme.onSurfaceVariant else statusColor.value,
        fontSize = 13.sp,
        fontWeight = androidx.compose.ui.text.font.FontWeight.Medium,
    )
}
