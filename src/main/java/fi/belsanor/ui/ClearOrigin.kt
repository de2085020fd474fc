/*
 * Resets the origin to the user's location: it nulls any chosen origin, sets the my-location flag
 * to true, and closes the origin search with its query emptied.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonObject

internal class ClearOrigin(private val originState: MutableState<JsonObject?>, private val originIsMyLocState: MutableState<Boolean>, private val showOriginSearchState: MutableState<Boolean>, private val originSearchQueryState: MutableState<String>) : () -> Unit {
    override fun invoke() {
        originState.value = null
        originIsMyLocState.value = true
        showOriginSearchState.value = false
        originSearchQueryState.value = ""
    }
}
