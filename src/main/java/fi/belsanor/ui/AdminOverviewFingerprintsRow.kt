/*
 * Third overview row, pairing the fingerprint total with the coverage figure from coverageRooms,
 * both read from the shared AdminStats state. Its layout matches the other overview rows: a
 * full-width Row with 10 dp spacing and two tiles of weight 1f, each with its own fixed tint and a
 * Finnish or English label chosen by isFi.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.GpsFixed
import androidx.compose.material.icons.outlined.Wifi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Overview row with the fingerprint and coverage counts.
@Composable
internal fun LazyItemScope.AdminOverviewFingerprintsRow(
    isFi: Boolean,
    stats: MutableState<AdminStats>,
) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Counts are shown as their toString text, with no unit or formatting added.
            StatTile(
                modifier = Modifier.weight(1f),
                icon = Icons.Outlined.Wifi,
                value = stats.value.fingerprints.toString(),
                label = if (isFi) "Sormenjäljet" else "Fingerprints",
                tint = Color(0xFF8B5CF6)
            )
            // The tile labelled Coverage shows stats.value.coverageRooms as it is, with no
            // percentage computed here.
            StatTile(
                modifier = Modifier.weight(1f),
                icon = Icons.Outlined.GpsFixed,
                value = stats.value.coverageRooms.toString(),
                label = if (isFi) "Peitto" else "Coverage",
                tint = Color(0xFF06B6D4)
            )
        }
}
