/*
 * Shows a one-line placeholder in a lazy list when there are no log entries, in Finnish when isFi
 * is true and in English otherwise.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class AdminEmptyLogsItem(private val isFi: Boolean) {

    @Composable
    fun LazyItemScope.Content() {
        // The padding is vertical only, 12 dp above and below, and the text uses the muted
        // onSurfaceVariant color at 12 sp.
        Text(
            if (isFi) "Ei lokimerkintöjä." else "No log entries.",
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 12.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 12.sp,
        )
    }
}
