/*
 * A suspending loader that requests announcements with a limit of 30 and writes them into the
 * shared recent state.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState
import fi.belsanor.data.Api
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray

internal class LoadRecentAnnouncements(private val recent: MutableState<List<JsonObject>>) {
    suspend fun load() {
        // Failures are swallowed, so recent keeps its previous list.
        kotlin.runCatching {
            // Array elements that are not JSON objects are dropped.
            recent.value = Api.get("/announcements?limit=30").jsonArray
                .mapNotNull { it as? JsonObject }
        }
    }
}
