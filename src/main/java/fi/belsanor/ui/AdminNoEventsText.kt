/*
 * Shows one localised, muted line as a lazy-list item. The caller decides when it appears, because
 * nothing here checks any rows.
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

/** Empty-state text when no rows match the active filters. */
@Composable
internal fun LazyItemScope.AdminNoEventsText(
    isFi: Boolean,
) {
    // The padding is vertical only, adding space above and below with no horizontal inset.
    Text(
        text = if (isFi) "Ei tapahtumia valituilla suodattimilla."
               else "No events matching the filters.",
        modifier = Modifier.padding(vertical = 12.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 12.sp,
    )
}
