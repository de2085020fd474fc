package fi.belsanor.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

// refresh action in the Scaffold content: shows the refresh indicator, then reloads
internal fun refreshAction(
    refreshing: MutableState<Boolean>,
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    rooms: MutableState<List<JsonObject>>,
): () -> Unit = {
    refreshing.value = true
    reloadRooms(scope, loading, error, rooms, refreshing)
}
