/*
 * Deselects by nulling both the selected building and the selected room in one call, the same pair
 * that RouteToTarget also clears.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonObject

internal class ClearSelection(private val selectedBuildingState: MutableState<JsonObject?>, private val selectedRoomState: MutableState<JsonObject?>) : () -> Unit {
    override fun invoke() {
        selectedBuildingState.value = null
        selectedRoomState.value = null
    }
}
