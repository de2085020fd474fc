/*
 * Draws the state of an announcement's active toggle. While togglingActive is true it shows a
 * small spinner. Otherwise it shows an eye icon whose shape and tint follow itemActive, so it
 * updates when the job flips either state.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun AdminAnnouncementToggleIcon(
    togglingActive: MutableState<Boolean>,
    itemActive: MutableState<Boolean>,
) {
    // Reading both states here makes the icon recompose whenever the click handler or the job
    // changes them.
    if (togglingActive.value) {
        CircularProgressIndicator(Modifier.size(13.dp), strokeWidth = 1.5.dp)
    } else {
        // Active uses the Visibility icon with a fixed colour; inactive uses VisibilityOff with
        // faded onSurfaceVariant.
        Icon(
            imageVector = if (itemActive.value) Icons.Outlined.Visibility else Icons.Outlined.VisibilityOff,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = if (itemActive.value) Color(0xFF10B981)
            else MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.4f),
        )
    }
}
