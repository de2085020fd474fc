/*
 * Records device position samples for a room. The user picks a room from a bottom sheet, then
 * saves a snapshot of the last Wi-Fi scan and the newest location fix. The snapshot is posted for
 * that room, and then the room's saved list is fetched again. All screen state lives in remembered
 * MutableStates inside BeaconScreen; the helpers and list builders get the states themselves and
 * read or write them. Rooms load once on entry, and positions reload whenever the selected room
 * changes and after each successful save.
 */
package fi.belsanor.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import fi.belsanor.data.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/** Loads the room's saved positions into [savedPositions], fetching on IO. */
internal suspend fun reloadPositions(savedPositions: MutableState<List<JsonObject>>, roomId: String) {
    // Only the request runs on IO. The result is parsed as a JSON array and non-object elements
    // are dropped. The state is then written on the caller's dispatcher. If the call or the array
    // parse throws, the exception reaches the caller and the old list stays.
    savedPositions.value = withContext(Dispatchers.IO) { Api.get("/beacons/$roomId/positions") }.jsonArray.mapNotNull { it as? JsonObject }
}

/** What the device gives now: its last Wi-Fi scan and its newest GPS or network location fix. */
internal fun positionSnapshot(ctx: Context): JsonObject {
    val wifi = ctx.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    val lm = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // getLastKnownLocation returns a cached fix or null and starts no new one. Of the two
    // providers' fixes, the one with the larger time wins: GPS at 1000 ms and network at 2000 ms
    // gives the network fix. With neither, fix is null.
    val fix = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).mapNotNull { lm.getLastKnownLocation(it) }.maxByOrNull { it.time }
    return buildJsonObject {
        put("capturedAt", System.currentTimeMillis())
        // Without a fix, the lat, lng and accuracy keys are left out entirely rather than written
        // as null, so such a row later shows the no-location headline.
        if (fix != null) { put("lat", fix.latitude); put("lng", fix.longitude); put("accuracy", fix.accuracy) }
        // scanResults holds the last completed scan, not a fresh one; with no results the array is
        // simply empty.
        putJsonArray("wifi") { for (r in wifi.scanResults) addJsonObject { put("bssid", r.BSSID); put("ssid", r.SSID); put("rssi", r.level) } }
    }
}

@Composable
internal fun PositionRow(item: JsonObject, onDelete: () -> Unit) {
    val fi = (LanguageState.current ?: "fi") == "fi"
    // Coordinates are read through jStr and parsed; when either is missing or not numeric, the
    // headline falls back to the no-location text.
    val lat = item.jStr("lat")?.toDoubleOrNull()
    val lng = item.jStr("lng")?.toDoubleOrNull()
    // The supporting line counts the wifi array, giving 0 when it is absent or not an array. It
    // appends accuracy truncated to whole metres: 3 entries and accuracy 12.7 give "3 Wi-Fi · ±12
    // m".
    ListItem(
        headlineContent = { Text(if (lat != null && lng != null) "%.5f, %.5f".format(lat, lng) else if (fi) "Ei sijaintia" else "No location") },
        supportingContent = { Text("${(item["wifi"] as? JsonArray)?.size ?: 0} Wi-Fi" + (item.jStr("accuracy")?.let { " · ±${it.toDouble().toInt()} m" } ?: "")) },
        trailingContent = { IconButton(onDelete) { Icon(Icons.Outlined.Delete, if (fi) "Poista" else "Delete") } },
    )
}

/**
 * The close button only sets roomSheet to false, which takes the ModalBottomSheet out of
 * BeaconScreen's composition; the subtitle shows only while a room is selected.
 */
@Composable
internal fun RoomSheetHeader(lang: String, selectedRoom: MutableState<JsonObject?>, roomSheet: MutableState<Boolean>) {
    Row(Modifier.fillMaxWidth().padding(start = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(if (lang == "fi") "Valitse luokka" else "Pick a room", style = MaterialTheme.typography.titleMedium)
            selectedRoom.value?.let { Text(roomLabel(it), color = MaterialTheme.colorScheme.onSurfaceVariant) }
        }
        IconButton({ roomSheet.value = false }) { Icon(Icons.Outlined.Close, if (lang == "fi") "Sulje" else "Close") }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BeaconScreen() {
    val ctx = LocalContext.current
    val lang = LanguageState.current ?: "fi"
    val rooms = remember { mutableStateOf<List<JsonObject>>(emptyList()) }
    val selectedRoom = remember { mutableStateOf<JsonObject?>(null) }
    val roomSheet = remember { mutableStateOf(false) }
    val roomQuery = remember { mutableStateOf("") }
    val savedPositions = remember { mutableStateOf<List<JsonObject>>(emptyList()) }
    val status = remember { mutableStateOf("") }
    val statusColor = remember { mutableStateOf(Color.Gray) }
    val scope = rememberCoroutineScope()
    // Keyed on Unit, so rooms are fetched once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { rooms.value = jsonObjects(withContext(Dispatchers.IO) { fetchRooms() }) }
    // Re-keyed on the selected room, so picking another room cancels a reload still running and
    // starts one for the new room; with no room selected nothing loads.
    LaunchedEffect(selectedRoom.value) { selectedRoom.value?.let { ReloadPositionsAction(it, savedPositions)() } }
    // The room id is read when save runs, not when the lambda is made. Capture and reload share
    // one try, so a capture that succeeds followed by a failing reload still shows the red error
    // text.
    val save: () -> Unit = {
        val roomId = selectedRoom.value?.jStr("id").orEmpty()
        scope.launch {
            try {
                // positionSnapshot runs inside the IO block together with the request, so the
                // system-service reads stay off the main thread.
                withContext(Dispatchers.IO) { CapturePositionRequest(roomId, positionSnapshot(ctx))() }
                reloadPositions(savedPositions, roomId)
                status.value = if (lang == "fi") "Sijainti tallennettu." else "Position saved."
                statusColor.value = Color(0xFF16A34A)
            } catch (e: Exception) {
                status.value = Api.friendly(e)
                statusColor.value = Color.Red
            }
        }
    }
    // Runs after the permission dialog. Saving continues only when fine location was granted, so a
    // coarse-only grant does nothing and sets no status.
    val permission = rememberLauncherForActivityResult(RequestMultiplePermissions()) { if (it[Manifest.permission.ACCESS_FINE_LOCATION] == true) save() }
    Column(Modifier.fillMaxSize()) {
        TopAppBar(title = { Text(if (lang == "fi") "Majakat" else "Beacons") })
        Card(onClick = { roomSheet.value = true }, Modifier.fillMaxWidth().padding(horizontal = 12.dp)) { RoomCardContent(selectedRoom, rooms) }
        Button({
            // Only fine location is checked; when it is already granted, save runs at once without
            // the dialog.
            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) save()
            else permission.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
        }, Modifier.padding(12.dp), enabled = selectedRoom.value != null) {
            Text(if (lang == "fi") "Tallenna nykyinen sijainti" else "Save current position")
        }
        // The status text is composed only while it is non-empty, so the initial empty string
        // shows nothing inside the PoliteLiveRegion wrapper.
        Column(Modifier.semantics(properties = PoliteLiveRegion)) { if (status.value.isNotEmpty()) StatusText(status, statusColor) }
        LazyColumn(Modifier.fillMaxSize(), content = PositionsListContent(savedPositions, scope, selectedRoom, status, statusColor))
    }
    // The sheet exists only while roomSheet is true, and dismissing it sets that back to false.
    // roomQuery is remembered at screen level, so the search text stays between openings.
    if (roomSheet.value) {
        ModalBottomSheet(onDismissRequest = { roomSheet.value = false }) {
            OutlinedTextField(roomQuery.value, { roomQuery.value = it }, Modifier.fillMaxWidth().padding(horizontal = 16.dp), singleLine = true,
                placeholder = { Text(if (lang == "fi") "Hae luokkaa" else "Search rooms") })
            LazyColumn(content = RoomListContent(filterRooms(rooms.value, roomQuery.value, null), lang, selectedRoom, roomSheet))
        }
    }
}
