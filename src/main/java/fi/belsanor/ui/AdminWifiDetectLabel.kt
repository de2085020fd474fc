/*
 * Draws the inside of a button row: an outlined location icon, an 8 dp gap, then a semibold label.
 * Both the icon and the text are forced to white. The constructor flag picks Finnish or English
 * text.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MyLocation
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * isFi is fixed at construction, so showing the other language needs a new instance.
 */
internal class AdminWifiDetectLabel(private val isFi: Boolean) {
    @Composable
    operator fun invoke(button: RowScope) {
        // A null contentDescription makes the icon decorative, so the label beside it is what
        // screen readers announce.
        Icon(
            Icons.Outlined.MyLocation,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = Color.White
        )
        Spacer(Modifier.width(8.dp))
        // When isFi is true this shows the Finnish string, otherwise the English one.
        Text(
            if (isFi) "Tunnista nykyinen huone" else "Detect current room",
            fontWeight = FontWeight.SemiBold,
            color = Color.White
        )
    }
}
