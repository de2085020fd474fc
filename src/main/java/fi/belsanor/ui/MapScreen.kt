package fi.belsanor.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap

/** The MapLibre view in Compose; see [MapCanvasFactory]. */
@Composable
fun MapCanvas(
    initialBuildings: List<JsonObject>,
    initialRooms: List<JsonObject>,
    initialHallways: List<JsonObject>,
    initialFloor: Int,
    rooms: List<JsonObject>,
    buildings: List<JsonObject>,
    onMapReady: (MapLibreMap) -> Unit,
    onStyleLoaded: () -> Unit,
    onRoomTap: (JsonObject) -> Unit,
    onBuildingTap: (JsonObject) -> Unit,
    onCameraIdle: (Boolean) -> Unit,
    onBearingChanged: (Double) -> Unit,
    modifier: Modifier = Modifier,
) {
    val rRef = rememberUpdatedState(rooms)
    val bRef = rememberUpdatedState(buildings)
    AndroidView(
        factory = MapCanvasFactory(onMapReady, initialBuildings, initialRooms, initialHallways, initialFloor, onStyleLoaded,
            onRoomTap, onBuildingTap, rRef, bRef, onCameraIdle, onBearingChanged),
        modifier, update = MapCanvasUpdate,
    )
}

@Composable
fun SectionHead(text: String) {
    Text(text, Modifier.padding(start = 16.dp, top = 12.dp, bottom = 4.dp), MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.labelLarge)
}

@Composable
fun SearchRow(title: String, subtitle: String, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(title, style = MaterialTheme.typography.bodyLarge)
        if (subtitle.isNotEmpty()) Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
    }
}

internal fun jsonObjects(result: Result<JsonElement>): List<JsonObject> =
    (result.getOrNull() as? JsonArray)?.mapNotNull { it as? JsonObject }.orEmpty()

/** Centres the map on the middle of the object's outline box, keeping zoom, bearing and tilt. */
private fun focusOn(o: JsonObject) {
    val m = MapHolder.map ?: return
    val pts = outline(o, "polygon").ifEmpty { return }
    val c = m.cameraPosition
    m.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.Builder()
        .target(LatLng((pts.minOf { it.latitude() } + pts.maxOf { it.latitude() }) / 2, (pts.minOf { it.longitude() } + pts.maxOf { it.longitude() }) / 2))
        .zoom(c.zoom).bearing(c.bearing).tilt(c.tilt).build()))
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MapScreen() {
    val ctx = LocalContext.current
    val lang = LanguageState.current ?: "fi"
    val haptic = LocalHapticFeedback.current
    val destination = remember { mutableStateOf<JsonObject?>(null) }
    val origin = remember { mutableStateOf<JsonObject?>(null) }
    val selectedBuilding = remember { mutableStateOf<JsonObject?>(null) }
    val selectedRoom = remember { mutableStateOf<JsonObject?>(null) }
    val originIsMyLoc = remember { mutableStateOf(false) }
    val showOriginSearch = remember { mutableStateOf(false) }
    val originSearchQuery = remember { mutableStateOf("") }
    val query = remember { mutableStateOf("") }
    val rooms = remember { mutableStateOf<List<JsonObject>>(emptyList()) }
    val buildings = remember { mutableStateOf<List<JsonObject>>(emptyList()) }
    val hallways = remember { mutableStateOf<List<JsonObject>>(emptyList()) }
    val loaded = remember { mutableStateOf(false) }
    // "My location" is the device's newest GPS or network fix, read when it is picked as the origin.
    val myLocation: MutableState<LatLng?> = remember { mutableStateOf(null) }
    val locate = {
        val lm = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        myLocation.value = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .mapNotNull { lm.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let { LatLng(it.latitude, it.longitude) }
    }
    val locationPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { if (it[Manifest.permission.ACCESS_FINE_LOCATION] == true) locate() }
    LaunchedEffect(originIsMyLoc.value) {
        if (!originIsMyLoc.value) return@LaunchedEffect
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) locate()
        else locationPermission.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
    }
    val floor = remember(SelectedFloorState)
    LaunchedEffect(Unit) {
        refreshServerMapDefaultsBestEffort(ctx)
        // Fetched off the main thread; the states are written back on it.
        val (b, r, h) = withContext(Dispatchers.IO) { Triple(fetchBuildings(), fetchRooms(), fetchHallways()) }
        buildings.value = jsonObjects(b)
        rooms.value = jsonObjects(r)
        hallways.value = jsonObjects(h)
        loaded.value = true
    }
    val onRoomPick: (JsonObject) -> Unit = { selectedBuilding.value = null; selectedRoom.value = it; query.value = ""; focusOn(it) }
    val onBuildingPick: (JsonObject) -> Unit = { selectedRoom.value = null; selectedBuilding.value = it; query.value = ""; focusOn(it) }
    // A room sent from the timetable, home or room finder opens here with its card.
    val pendingRoomId = MapNavIntent.pendingRoomId
    LaunchedEffect(pendingRoomId, rooms.value) {
        val room = rooms.value.firstOrNull { (it["id"] as? JsonPrimitive)?.content == pendingRoomId } ?: return@LaunchedEffect
        MapNavIntent.pendingRoomId = null
        destination.value = null
        onRoomPick(room)
    }
    Column(Modifier.fillMaxSize()) {
        TopAppBar(title = { Text(if (lang == "fi") "Kartta" else "Map") })
        Box(Modifier.fillMaxSize()) {
            if (loaded.value) {
                MapCanvas(buildings.value, rooms.value, hallways.value, floor.value, rooms.value, buildings.value, {},
                    { (selectedRoom.value ?: selectedBuilding.value)?.let(::focusOn) }, onRoomPick, onBuildingPick, {}, {}, Modifier.fillMaxSize())
            }
            Column(Modifier.padding(12.dp)) {
                AnimatedVisibility(destination.value != null, enter = slideInVertically(initialOffsetY = RouteCardEnterOffset), exit = slideOutVertically(targetOffsetY = RouteCardExitOffset)) {
                    destination.value?.let { dest ->
                        Card(Modifier.fillMaxWidth()) {
                            Row(verticalAlignment = Alignment.Top) {
                                Box(Modifier.weight(1f)) {
                                    MapScreenOriginContent(showOriginSearch, originSearchQuery, lang, origin, originIsMyLoc, rooms, buildings, myLocation, dest, destination)
                                }
                                IconButton(onClick = ClearRoute(destination, origin, originIsMyLoc)) { CancelRouteIcon(lang)() }
                            }
                        }
                    }
                }
                if (destination.value == null) {
                    OutlinedTextField(query.value, { query.value = it }, Modifier.fillMaxWidth(), singleLine = true,
                        leadingIcon = { Icon(Icons.Outlined.Search, null) },
                        placeholder = { Text(if (lang == "fi") "Hae luokkaa tai rakennusta" else "Search rooms and buildings") })
                }
                val q = query.value.trim().lowercase()
                if (destination.value == null && q.isNotEmpty()) {
                    val rh = rooms.value.filter { roomLabel(it).lowercase().contains(q) }
                    val bh = buildings.value.filter { nameOf(it, lang).lowercase().contains(q) || shortName(it).lowercase().contains(q) }
                    Card(Modifier.fillMaxWidth().padding(top = 4.dp)) {
                        LazyColumn(Modifier.heightIn(max = 320.dp)) {
                            if (rh.isNotEmpty()) {
                                item { RoomsSectionHeader(lang) }
                                items(rh.size, key = ItemKeyAt(IdOfRoom, rh), contentType = ItemContentTypeAt(NullContentType, rh)) { RoomRowItem(rh, onRoomPick, it) }
                            }
                            if (bh.isNotEmpty()) {
                                item { BuildingsSectionHeader(lang) }
                                items(bh.size, key = BuildingKeyAt(IdOfBuilding, bh), contentType = ItemTypeAt(NullBuildingContentType, bh)) {
                                    val b = bh[it]
                                    SearchRow(nameOf(b, lang), shortName(b), BuildingPickAction(onBuildingPick, b))
                                }
                            }
                            if (rh.isEmpty() && bh.isEmpty()) item { NoMatchesNote(lang) }
                        }
                    }
                }
            }
            val visibleRoom = selectedRoom.value
            val shown = visibleRoom ?: selectedBuilding.value
            // Named in full: the Column around this Box would otherwise lend its own AnimatedVisibility.
            androidx.compose.animation.AnimatedVisibility(shown != null, Modifier.align(Alignment.BottomCenter),
                enter = slideInVertically(initialOffsetY = IntIdentity), exit = slideOutVertically(targetOffsetY = SelectionCardExitOffset)) {
                shown?.let { target ->
                    val navigate = NavigateClick(haptic) {
                        RouteToTarget(this@AnimatedVisibility, lang, visibleRoom, destination, origin, originIsMyLoc, selectedBuilding, selectedRoom)(target)
                    }
                    Card(Modifier.fillMaxWidth().padding(12.dp)) {
                        Row(Modifier.fillMaxWidth().padding(start = 16.dp, top = 8.dp, bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                Text(if (visibleRoom != null) roomLabel(target) else nameOf(target, lang), style = MaterialTheme.typography.titleMedium)
                                Text(if (visibleRoom != null) (target["type"] as? JsonPrimitive)?.content.orEmpty() else shortName(target), style = MaterialTheme.typography.bodySmall)
                            }
                            if (visibleRoom != null) {
                                Button(onClick = navigate) { with(NavigateButtonLabel(lang)) { Content() } }
                            } else {
                                IconButton(navigate) { NavigateIconContent(lang, 1f)() }
                            }
                            IconButton(onClick = ClearSelection(selectedBuilding, selectedRoom)) {
                                Icon(Icons.Outlined.Close, if (lang == "fi") "Sulje" else "Close")
                            }
                        }
                    }
                }
            }
        }
    }
}
