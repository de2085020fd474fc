/*
 * Renders the item at index i as a room search row whose click hands that room object to
 * onRoomPick.
 */
package fi.belsanor.ui

import androidx.compose.runtime.Composable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

@Composable
fun RoomRowItem(
    items: List<Any?>,
    onRoomPick: (JsonObject) -> Unit,
    i: Int,
) {
    // Throws if i is out of range or the item is not a JsonObject.
    val obj = items[i] as JsonObject
    // A missing, non-primitive or JSON-null type becomes an empty string.
    SearchRow(roomLabel(obj), (obj["type"] as? JsonPrimitive)?.contentOrNull ?: "") {
        onRoomPick(obj)
    }
}
