/*
 * Cancels a route by nulling both destination and origin and turning the my-location flag off,
 * whereas ClearOrigin and RouteToTarget set it to true.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonObject

internal class ClearRoute(private val destinationState: MutableState<JsonObject?>, private val originState: MutableState<JsonObject?>, private val originIsMyLocState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        destinationState.value = null
        originState.value = null
        originIsMyLocState.value = false
    }
}
