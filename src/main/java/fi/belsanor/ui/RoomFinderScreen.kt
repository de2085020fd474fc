/*
 * Shows a searchable, type-filtered list of rooms loaded as JSON objects, with a bottom sheet for
 * the chosen room. RoomFinderScreen keeps all of its state in remembered MutableStates. It hands
 * the same loading, error, rooms and refreshing states to reloadRooms on first composition, and to
 * the reload button, the error card and the pull-to-refresh action. The visible list is recomputed
 * by filterRooms on every recomposition from the loaded rooms, the query and the type filter. The
 * selected state goes to the list builder and drives the sheet: a non-null value shows it, and
 * dismissing clears it.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import fi.belsanor.data.Api
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray

/** Loads the rooms into [rooms] in [scope]; a failure goes to [error]. Ends both [loading] and [refreshing]. */
internal fun reloadRooms(
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    rooms: MutableState<List<JsonObject>>,
    refreshing: MutableState<Boolean>,
) {
    // The state writes run on the scope's own dispatcher. Only the loadRooms call is moved to the
    // IO dispatcher.
    scope.launch {
        loading.value = true
        try {
            // Elements that are not objects are dropped, so an array of object, number and object
            // gives two rooms. A result that is not an array makes jsonArray throw, which the
            // catch below reports as a load failure.
            rooms.value = withContext(Dispatchers.IO) { loadRooms() }.jsonArray.mapNotNull { it as? JsonObject }
            // The error is cleared only after a successful load. On failure, rooms keeps whatever
            // list it held before.
            error.value = null
        } catch (e: Exception) {
            // A null language counts as Finnish, matching RoomCard.
            error.value = (if ((LanguageState.current ?: "fi") == "fi") "Luokkia ei voitu ladata: " else "Couldn't load the rooms: ") + Api.friendly(e)
        } finally {
            // These sit in finally so that both flags drop on success and on failure alike. The
            // pull-to-refresh indicator reads refreshing.
            loading.value = false
            refreshing.value = false
        }
    }
}

/** Rooms of [type] (any when null) whose number, name or type contains [query], ignoring case. */
internal fun filterRooms(rooms: List<JsonObject>, query: String, type: String?): List<JsonObject> {
    // The query is trimmed, so a blank query matches any room with at least one of the four fields
    // present, because contains("") is true. A room lacking all four fields never matches, even
    // with an empty query.
    val q = query.trim()
    // The type filter is an exact, case-sensitive match. For example, the query " 2a " becomes
    // "2a" and matches a roomNumber of "B2A1", ignoring case.
    return rooms.filter { r ->
        (type == null || r.jStr("type") == type) &&
            listOf("roomNumber", "name", "nameEn", "type").any { r.jStr(it)?.contains(q, ignoreCase = true) == true }
    }
}

@Composable
fun RoomCard(room: JsonObject, onClick: () -> Unit) {
    val fi = (LanguageState.current ?: "fi") == "fi"
    Card(onClick, Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp)) {
        Column(Modifier.padding(14.dp)) {
            Text(roomLabel(room), style = MaterialTheme.typography.titleMedium)
            // A missing type leaves the part before the dot empty, and a missing floor shows "–".
            Text("${room.jStr("type").orEmpty()} · ${if (fi) "kerros" else "floor"} ${room.jStr("floor") ?: "–"}",
                color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RoomFinderScreen(onNavigateToMap: () -> Unit) {
    val ctx = LocalContext.current
    val lang = LanguageState.current ?: "fi"
    val query = remember { mutableStateOf("") }
    val typeFilter = remember { mutableStateOf<String?>(null) }
    val loading = remember { mutableStateOf(false) }
    val refreshing = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val rooms = remember { mutableStateOf<List<JsonObject>>(emptyList()) }
    val selected = remember { mutableStateOf<JsonObject?>(null) }
    val scope = rememberCoroutineScope()
    // LaunchedEffect(Unit) runs once each time the screen enters composition, not on
    // recomposition. The load itself is launched into the remembered scope, not the effect's own
    // scope.
    LaunchedEffect(Unit) { reloadRooms(scope, loading, error, rooms, refreshing) }
    // Chip types come from the loaded rooms on every recomposition, made distinct and sorted.
    // Rooms without a type add no chip.
    val types = rooms.value.mapNotNull { it.jStr("type") }.distinct().sorted()
    Column(Modifier.fillMaxSize()) {
        TopAppBar(title = { RoomFinderTitleText(lang) }, actions = { RoomFinderReloadButton(scope, loading, error, rooms, refreshing, lang) })
        OutlinedTextField(query.value, queryChangeHandler(query), Modifier.fillMaxWidth().padding(horizontal = 12.dp),
            singleLine = true, placeholder = { RoomFinderSearchPlaceholder(lang) })
        LazyRow(contentPadding = PaddingValues(12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The "all" chip is selected exactly when no type filter is set.
            item { FilterChip(typeFilter.value == null, clearTypeAction(typeFilter), { RoomFinderAllTypesLabel(lang) }) }
            items(types.size, key = ItemKeyLambda({ it }, types), contentType = ItemContentTypeLambda(NullItemTypeLambda, types)) {
                val t = types[it]
                FilterChip(typeFilter.value == t, typeFilterAction(t, typeFilter), { RoomFinderTypeLabel(t) })
            }
        }
        // The error card shows above the list while an error is set, and the previous rooms stay
        // visible below it.
        error.value?.let { Card(Modifier.fillMaxWidth().padding(12.dp)) { ErrorCardContent(it, scope, loading, error, rooms, refreshing, lang) } }
        PullToRefreshBox(refreshing.value, refreshAction(refreshing, scope, loading, error, rooms), Modifier.fillMaxSize()) {
            // The filter is not remembered. It reruns on each recomposition, for example on every
            // keystroke in the query.
            LazyColumn(Modifier.fillMaxSize(), content = RoomItemsList(filterRooms(rooms.value, query.value, typeFilter.value), selected))
        }
    }
    // The sheet is composed outside the Column, so it overlays the whole screen while a room is
    // selected.
    selected.value?.let { room ->
        val id = room.jStr("id").orEmpty()
        ModalBottomSheet(onDismissRequest = { selected.value = null }) {
            Column(Modifier.padding(start = 16.dp, end = 16.dp, bottom = 24.dp)) {
                Text(roomLabel(room), style = MaterialTheme.typography.titleLarge)
                // listOfNotNull drops a missing type or floor. A room with only floor 3 shows
                // "kerros 3" with no separator.
                Text(listOfNotNull(room.jStr("type"), room.jStr("floor")?.let { if (lang == "fi") "kerros $it" else "floor $it" })
                    .joinToString(" · "), Modifier.padding(bottom = 12.dp), MaterialTheme.colorScheme.onSurfaceVariant)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // PendingRoomSetter is given the id before onNavigateToMap is called. A room
                    // without an id passes an empty string.
                    Button({ PendingRoomSetter(id); onNavigateToMap() }) { RoomDetailOpenOnMapContent(lang) }
                    // The shared label is the room number, or the id when there is no room number.
                    OutlinedButton({ shareRoom(ctx, lang, room.jStr("roomNumber") ?: id, id) }) { RoomDetailShareContent(lang) }
                }
            }
        }
    }
}
