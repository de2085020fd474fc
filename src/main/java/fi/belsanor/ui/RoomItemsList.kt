/*
 * Builds a lazy-list content lambda that emits one RoomCard per filtered room; clicking a card
 * stores that room in selected.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonObject

internal fun RoomItemsList(
    filtered: List<JsonObject>,
    selected: MutableState<JsonObject?>,
): LazyListScope.() -> Unit =
    {
        items(filtered.size) { index ->
            val room = filtered[index]
            RoomCard(room = room, onClick = { selected.value = room })
        }
    }
