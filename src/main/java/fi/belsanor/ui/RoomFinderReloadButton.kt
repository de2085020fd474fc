/*
 * Top bar button that reloads the room list on tap, handing the shared loading, error, rooms and
 * refreshing state holders to reloadRooms.
 */
package fi.belsanor.ui

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

// TopAppBar reload action
@Composable
internal fun RoomFinderReloadButton(
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    rooms: MutableState<List<JsonObject>>,
    refreshing: MutableState<Boolean>,
    lang: String,
) {
    // Unlike refreshAction, this does not set refreshing to true before reloading.
    IconButton(onClick = { reloadRooms(scope, loading, error, rooms, refreshing) }) {
        RoomFinderReloadIcon(lang)
    }
}
