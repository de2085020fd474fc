/*
 * Second overview row, showing the door and hallway totals the same way as the building row: two
 * equally weighted tiles, each with its own fixed opaque tint and a label chosen by isFi. Only the
 * doors and hallways fields of the current AdminStats are read, so the row updates whenever the
 * state holds a new stats object.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DoorFront
import androidx.compose.material.icons.outlined.LinearScale
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Overview row with the door and hallway counts.
@Composable
internal fun LazyItemScope.AdminOverviewDoorsRow(
    isFi: Boolean,
    stats: MutableState<AdminStats>,
) {
        // Full width with 10 dp gaps keeps this row's tile edges lined up with the other overview
        // rows, which are built the same way.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            StatTile(
                modifier = Modifier.weight(1f),
                icon = Icons.Outlined.DoorFront,
                value = stats.value.doors.toString(),
                label = if (isFi) "Ovet" else "Doors",
                tint = Color(0xFFF59E0B)
            )
            // Both tiles use weight 1f, so the length of a count's text never changes the split,
            // and each tile takes half of the width left after the gap.
            StatTile(
                modifier = Modifier.weight(1f),
                icon = Icons.Outlined.LinearScale,
                value = stats.value.hallways.toString(),
                label = if (isFi) "Käytävät" else "Hallways",
                tint = Color(0xFFEC4899)
            )
        }
}
