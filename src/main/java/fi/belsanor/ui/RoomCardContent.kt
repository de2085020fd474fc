/*
 * Draws the closed room-picker card from two shared states: the selected room as a JSON object or
 * null, and the full room list. A leading icon, a weighted text column and a trailing arrow share
 * one row. The column shows either a prompt with the room count or the chosen room's number and
 * optional name.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.MeetingRoom
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

@Composable
fun ColumnScope.RoomCardContent(
    selectedRoom: MutableState<JsonObject?>,
    rooms: MutableState<List<JsonObject>>,
) {
    // Closed room-picker card: shows the selected room, or a prompt when none is picked.
    Row(
        Modifier.padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Outlined.MeetingRoom, null, tint = MaterialTheme.colorScheme.primary)
        // Weight 1f gives this column all leftover width, which pushes the arrow to the right
        // edge.
        Column(Modifier.weight(1f)) {
            if (selectedRoom.value == null) {
                Text("Pick a room", fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold)
                // Only the list size is read here, so an empty list reads "Tap to search the 0
                // rooms".
                Text("Tap to search the ${rooms.value.size} rooms",
                    fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            } else {
                // The !! holds because this branch runs only after the same state read was
                // non-null.
                val r = selectedRoom.value!!
                // A missing key or a non-primitive value falls back to "—", and so does JSON null,
                // since contentOrNull returns null for it.
                Text("Room ${(r["roomNumber"] as? JsonPrimitive)?.contentOrNull ?: "—"}",
                    fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold)
                val nm = (r["name"] as? JsonPrimitive)?.contentOrNull
                // The name line is dropped when the key is missing, null or blank, which keeps the
                // card to one text line.
                if (!nm.isNullOrBlank()) {
                    Text(nm, fontSize = 13.sp,
                        color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        }
        Icon(Icons.Outlined.KeyboardArrowDown, null)
    }
}
