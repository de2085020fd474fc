/*
 * Draws a rescan button's content: a refresh icon, an 8 dp gap and a semibold label in Finnish or
 * English. No colour is set here, so the icon and text take the surrounding content colour from
 * their parent.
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

internal class AdminWifiRescanLabel(private val isFi: Boolean) {
    @Composable
    operator fun invoke(button: RowScope) {
        // The icon is 18 dp, the same size as the detect label's icon.
        Icon(Icons.Outlined.Refresh, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        // The text follows isFi, which cannot change after construction.
        Text(
            if (isFi) "Skannaa uudelleen" else "Rescan",
            fontWeight = FontWeight.SemiBold
        )
    }
}
