/*
 * Shows a short placeholder text when the admin announcement list has nothing to show.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun AdminAnnouncementsEmptyText(isFi: Boolean) {
    // isFi chooses between the two fixed strings, with small muted text and 4 dp padding.
    Text(
        if (isFi) "Ei ilmoituksia." else "No announcements yet.",
        fontSize = 12.sp,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        modifier = Modifier.padding(4.dp),
    )
}
