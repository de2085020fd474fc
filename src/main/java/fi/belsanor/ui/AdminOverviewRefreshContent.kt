/*
 * Fills the inside of the refresh-stats button with an 18 dp refresh icon, an 8 dp gap and a
 * semibold label in Finnish or English. Because it is a RowScope extension, it can only be called
 * inside a Row-scoped content lambda, which lays the three pieces out horizontally.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Content of the refresh-stats button: icon followed by the label.
@Composable
internal fun RowScope.AdminOverviewRefreshContent(
    isFi: Boolean,
) {
        // contentDescription is null because the text beside the icon already names the action, so
        // accessibility services treat the icon as decorative.
        Icon(
            imageVector = Icons.Outlined.Refresh,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = if (isFi) "Päivitä tilastot" else "Refresh stats",
            fontWeight = FontWeight.SemiBold
        )
}
