package fi.belsanor.ui

import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

internal class ReloadPositionsAction(
    private val r: JsonObject,
    private val savedPositions: MutableState<List<JsonObject>>,
) {
    suspend operator fun invoke() {
        // If the id is absent or not a primitive, the reload still runs with an empty id instead
        // of being skipped.
        val id = (r["id"] as? JsonPrimitive)?.contentOrNull ?: ""
        reloadPositions(savedPositions, id)
    }
}
