/*
 * Draws a full-width card with rounded corners inside a lazy list. The whole card calls
 * onOpenBeaconCapture when tapped. It holds a header row, with an icon beside a bold title, and a
 * smaller hint text below it. Both texts choose Finnish or English from isFi.
 */
package fi.belsanor.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AddLocationAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Clickable card that opens the fingerprint capture screen.
 */
@Composable
fun LazyItemScope.AdminWifiBeaconItem(
    onOpenBeaconCapture: () -> Unit,
    isFi: Boolean,
) {
    // The modifier order matters: clip comes before background, so the 60% alpha fill follows the
    // 18dp corners. clickable comes before padding, so the 20dp inset is also tappable and the
    // touch feedback stays inside the rounded shape.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.6f))
            .clickable { onOpenBeaconCapture() }
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The null contentDescription makes accessibility services skip the icon, and the
            // title next to it carries the meaning.
            Icon(
                imageVector = Icons.Outlined.AddLocationAlt,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.onPrimaryContainer,
            )
            Spacer(Modifier.width(12.dp))
            Text(
                text = if (isFi) "Kaappaa sormenjälki" else "Capture fingerprint",
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                fontSize = 16.sp, fontWeight = FontWeight.SemiBold,
            )
        }
        // The hint uses 12sp and 80% alpha on onPrimaryContainer, so it reads as secondary to the
        // 16sp semibold title.
        Text(
            text = if (isFi) "Kävele huoneeseen, valitse se listasta, ja tallenna nykyinen Wi-Fi- ja GPS-lukema. Näin karttapositiointi paranee."
                   else "Walk into a room, select it, and save the current Wi-Fi + GPS snapshot. This is what improves map positioning.",
            color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.8f),
            fontSize = 12.sp,
        )
    }
}
