/*
 * Picks a search result as the route origin: the captured item becomes the origin, the my-location
 * flag becomes false, and the search closes with its query emptied.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonObject

internal class SelectOriginItem(private val item: JsonObject, private val originState: MutableState<JsonObject?>, private val originIsMyLocState: MutableState<Boolean>, private val showOriginSearchState: MutableState<Boolean>, private val originSearchQueryState: MutableState<String>) : () -> Unit {
    override fun invoke() {
        originState.value = item
        originIsMyLocState.value = false
        showOriginSearchState.value = false
        originSearchQueryState.value = ""
    }
}
