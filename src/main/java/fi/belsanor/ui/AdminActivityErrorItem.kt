/*
 * Renders one lazy-list item for an activity load error and picks its layout from the error text
 * alone. The exact string "401" hands off to SessionExpiredCard; any other text becomes a tinted
 * row with an icon and a prefixed message.
 */
package fi.belsanor.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Inline error message block for the activity list: a red
 * `errorContainer` rounded box + warning icon + a one-line message.
 * An error of `"401"` shows the SessionExpiredCard instead.
 */
@Composable
internal fun LazyItemScope.AdminActivityErrorItem(
    err: String,
    isFi: Boolean,
    onSessionExpired: () -> Unit,
) {
    // The comparison is exact, so "401 " or "HTTP 401" falls through to the generic row.
    if (err == "401") {
        SessionExpiredCard(isFi, onSessionExpired)
    } else {
        // Clip comes before background so the tint follows the rounded corners, and the padding
        // after it keeps the content inside the tinted area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.errorContainer.copy(alpha = 0.6f))
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This icon is decorative, so its contentDescription is null and the text carries the
            // meaning.
            Icon(
                Icons.Outlined.Warning,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = MaterialTheme.colorScheme.error,
            )
            Spacer(Modifier.width(8.dp))
            // Only the prefix is localised and err is shown raw, e.g. isFi true with "timeout"
            // gives "Virhe: timeout".
            Text(
                text = (if (isFi) "Virhe: " else "Error: ") + err,
                color = MaterialTheme.colorScheme.onErrorContainer,
                fontSize = 12.sp,
            )
        }
    }
}
