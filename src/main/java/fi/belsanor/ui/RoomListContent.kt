/*
 * Fills a lazy list with a header, then one clickable row per filtered room, reading each room's
 * fields from its JSON object. Tapping a row stores that room in the shared selection state and
 * sets the sheet flag to false, so callers observing these states see the choice and the sheet
 * closing.
 */
package fi.belsanor.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

internal class RoomListContent(
    private val filteredRooms: List<JsonObject>,
    private val lang: String,
    private val selectedRoom: MutableState<JsonObject?>,
    private val roomSheet: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item { RoomSheetHeader(lang, selectedRoom, roomSheet) }
        scope.items(filteredRooms.size) {
            val room = filteredRooms[it]
            // Each field falls back if it is absent, not a primitive, or JSON null: the number
            // becomes a dash, the name becomes empty so no subtitle is drawn, and the floor
            // becomes "1".
            val roomNumber = (room["roomNumber"] as? JsonPrimitive)?.contentOrNull ?: "—"
            val name = (room["name"] as? JsonPrimitive)?.contentOrNull ?: ""
            val floor = (room["floor"] as? JsonPrimitive)?.contentOrNull ?: "1"
            // The floor is shown with a K or F prefix, so floor "2" reads K2 in Finnish and F2
            // otherwise.
            ListItem(
                headlineContent = {
                    Text(if (lang == "fi") "Luokka $roomNumber" else "Room $roomNumber")
                },
                modifier = Modifier.clickable { selectedRoom.value = room; roomSheet.value = false },
                supportingContent = { if (name.isNotBlank()) Text(name, fontSize = 12.sp) },
                trailingContent = {
                    Text(
                        if (lang == "fi") "K$floor" else "F$floor",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 12.sp
                    )
                },
            )
            HorizontalDivider()
        }
    }
}
