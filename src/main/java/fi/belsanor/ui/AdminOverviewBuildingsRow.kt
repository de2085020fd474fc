/*
 * Shows the building and room totals from the shared admin stats as two equal-width tiles side by
 * side, labelled in Finnish when isFi is true and in English otherwise. Reading stats.value during
 * composition means that storing a new AdminStats object in that state recomposes this row with
 * the new counts.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Business
import androidx.compose.material.icons.outlined.MeetingRoom
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Overview row with the building and room counts.
@Composable
internal fun LazyItemScope.AdminOverviewBuildingsRow(
    isFi: Boolean,
    stats: MutableState<AdminStats>,
) {
        // The row fills the available width and keeps 10 dp between the tiles; that gap is taken
        // out before the weights share out the rest.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Weight 1f on both tiles splits the remaining width evenly, so in a 330 dp row each
            // tile gets (330 - 10) / 2 = 160 dp.
            StatTile(
                modifier = Modifier.weight(1f),
                icon = Icons.Outlined.Business,
                value = stats.value.buildings.toString(),
                label = if (isFi) "Rakennukset" else "Buildings",
                tint = Color(0xFF3B82F6)
            )
            StatTile(
                modifier = Modifier.weight(1f),
                icon = Icons.Outlined.MeetingRoom,
                value = stats.value.rooms.toString(),
                label = if (isFi) "Luokat" else "Rooms",
                tint = Color(0xFF10B981)
            )
        }
}
