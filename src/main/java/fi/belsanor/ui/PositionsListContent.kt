/*
 * Fills a lazy list with one PositionRow per saved position and gives each row a delete action.
 * Deleting reads the position id and the selected room's id, calls the delete endpoint on the IO
 * dispatcher, then reloads that room's positions and reports the result through the shared status
 * text and colour states.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import fi.belsanor.data.Api
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

internal class PositionsListContent(
    private val savedPositions: MutableState<List<JsonObject>>,
    private val scope: CoroutineScope,
    private val selectedRoom: MutableState<JsonObject?>,
    private val status: MutableState<String>,
    private val statusColor: MutableState<Color>,
) : (LazyListScope) -> Unit {
    override fun invoke(
        lazyColumn: LazyListScope,
    ) {
        // If either id is missing or not a primitive, the click returns silently and no status is
        // shown.
        lazyColumn.items(savedPositions.value) { item ->
            PositionRow(item, onDelete = {
                val posId = (item["id"] as? JsonPrimitive)?.contentOrNull ?: return@PositionRow
                val roomId = (selectedRoom.value?.get("id") as? JsonPrimitive)?.contentOrNull ?: return@PositionRow
                scope.launch {
                    try {
                        // If this throws, the reload and success message are skipped and the catch
                        // shows an error in red.
                        withContext(Dispatchers.IO) { Api.delete("/beacons/$roomId/positions/$posId") }
                        reloadPositions(savedPositions, roomId)
                        status.value = "Position deleted."
                        statusColor.value = Color(0xFF16A34A)
                    } catch (e: Exception) {
                        // The text shown is whatever Api.friendly makes of the exception.
                        status.value = Api.friendly(e)
                        statusColor.value = Color.Red
                    }
                }
            })
        }
    }
}
