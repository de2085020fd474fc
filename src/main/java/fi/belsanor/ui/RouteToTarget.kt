/*
 * Starts directions to a building or room: it reports analytics, makes the passed object the
 * destination, resets the origin to the user's location, clears the current selection, then logs
 * the target's name.
 */
package fi.belsanor.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.MutableState
import com.posthog.PostHog
import fi.belsanor.data.Analytics
import fi.belsanor.data.AppLog
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

internal class RouteToTarget(private val animatedVisibilityScope: AnimatedVisibilityScope, private val lang: String, private val visibleRoom: JsonObject?, private val destinationState: MutableState<JsonObject?>, private val originState: MutableState<JsonObject?>, private val originIsMyLocState: MutableState<Boolean>, private val selectedBuildingState: MutableState<JsonObject?>, private val selectedRoomState: MutableState<JsonObject?>) : (JsonObject) -> Unit {
    override fun invoke(value: JsonObject) {
        // Each analytics call has its own try block, so a failure in one skips neither the other
        // call nor the state updates below.
        try {
            // destination_type depends on the visibleRoom captured at construction, not on the
            // JSON passed in.
            PostHog.capture("directions_opened", properties = mapOf("destination_type" to if (visibleRoom != null) "room" else "building"))
        } catch (_: Throwable) { }
        try {
            // The id is read only when it is a JSON primitive; a missing or non-primitive id, or
            // JSON null, gives null.
            Analytics.navigation(null, (value["id"] as? JsonPrimitive)?.contentOrNull)
        } catch (_: Throwable) { }
        destinationState.value = value
        originState.value = null
        originIsMyLocState.value = true
        selectedBuildingState.value = null
        selectedRoomState.value = null
        AppLog.info("MapScreen", "route → " + nameOf(value, lang))
    }
}
