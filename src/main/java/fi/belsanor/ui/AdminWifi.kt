/*
 * Gives the admin a Wi-Fi tool: a button that asks the backend which room the device is in, and a
 * scan that lists nearby access points strongest first. AdminWifiSection keeps the permission
 * flag, scanning flag, scan counter, sorted scan and room message in remembered state. The scan
 * button goes through triggerScan, which first requests location permission and, once it is
 * granted, scans on the section's coroutine scope and writes the sorted results back.
 * detectWhereAmI posts a position snapshot and turns the answer into a WhereAmIResult, and
 * scanNowForAdmin reads the device's scan results.
 */
package fi.belsanor.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import fi.belsanor.data.Api
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.jsonObject

/** The room whose saved position (beacon capture) best matches this device's scan; null when none does. */
class WhereAmIResult(val roomId: String?, val matched: Int, val fingerprints: Int)

/** The access points the device reports: SSID, BSSID and signal in dBm. */
suspend fun scanNowForAdmin(ctx: Context): List<Triple<String, String, Int>> = withContext(Dispatchers.IO) {
    val wifi = ctx.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    /**
     * startScan only requests a scan; scanResults read right after it returns what the system
     * holds at that moment, which may come from an earlier scan.
     */
    @Suppress("DEPRECATION") wifi.startScan()
    /**
     * Each result becomes (SSID, BSSID, level in dBm).
     */
    wifi.scanResults.map { Triple(it.SSID, it.BSSID, it.level) }
}

/** Sends this device's snapshot to `POST /wifi/locate`, which compares it with the saved positions. */
suspend fun detectWhereAmI(ctx: Context): WhereAmIResult = withContext(Dispatchers.IO) {
    // jsonObject throws when the response is not a JSON object, so such an answer fails this call.
    val o = Api.post("/wifi/locate", positionSnapshot(ctx)).jsonObject
    // Counts are read through jStr and parsed with toIntOrNull, so a missing or non-numeric count
    // becomes 0, while a missing roomId stays null, meaning no room.
    WhereAmIResult(o.jStr("roomId"), o.jStr("matched")?.toIntOrNull() ?: 0, o.jStr("fingerprintCount")?.toIntOrNull() ?: 0)
}

/** Without the location permission asks for it (the next tap scans); otherwise scans, strongest first. */
internal fun triggerScan(
    permLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    scope: CoroutineScope,
    hasPermission: MutableState<Boolean>,
    scanning: MutableState<Boolean>,
    ctx: Context,
    scanCount: MutableIntState,
    topAps: MutableState<List<Triple<String, String, Int>>>,
) {
    // Without the permission this call only launches the request for fine and coarse location and
    // returns; the launcher's callback updates hasPermission, so the scan happens on a later tap.
    if (!hasPermission.value) return permLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
    // Set before launching so the scan button is disabled while the scan runs.
    scanning.value = true
    scope.launch {
        // The new scan replaces the whole list, sorted by signal level with the strongest first.
        topAps.value = adminWifiScanResults(ctx).sortedWith(adminWifiStrongestFirst())
        // The counter only grows; the section shows the summary card and the header once it is
        // above zero, even when a scan found nothing.
        scanCount.intValue++
        scanning.value = false
    }
}

@Composable
internal fun SignalRow(label: String, kind: String, rssi: Int) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        // The weight lets the label column take the width left after the dBm value.
        Column(Modifier.weight(1f)) {
            Text(label, fontSize = 13.sp, fontWeight = FontWeight.Medium)
            Text(kind, fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        Text("$rssi dBm", fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * A blank SSID shows as "(hidden)", and the BSSID goes on the second line.
 */
@Composable
fun LazyItemScope.ApRow(ssid: String, bssid: String, rssi: Int) = SignalRow(ssid.ifBlank { "(hidden)" }, bssid, rssi)

@Composable
internal fun AdminWifiSection(isFi: Boolean, onOpenBeaconCapture: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Read once from the fine-location check; after that only the launcher result changes it.
    val hasPermission = remember {
        mutableStateOf(ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
    }
    // The permission counts as granted only when every requested permission came back true.
    val permLauncher = rememberLauncherForActivityResult(RequestMultiplePermissions()) { hasPermission.value = it.values.all { ok -> ok } }
    val scanning = remember { mutableStateOf(false) }
    val scanCount = remember { mutableIntStateOf(0) }
    val topAps = remember { mutableStateOf<List<Triple<String, String, Int>>>(emptyList()) }
    // Holds the last room message or error text; null until the first lookup.
    val whereAmI = remember { mutableStateOf<String?>(null) }
    val aps = topAps.value
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item { AdminWifiBeaconItem(onOpenBeaconCapture, isFi) }
        item {
            Button({
                scope.launch {
                    // A lookup that throws shows Api.friendly's text instead; with a room the
                    // message names it and the matched count, without one it gives the fingerprint
                    // count.
                    whereAmI.value = runCatching { adminWifiWhereAmI(ctx) }.fold({ r ->
                        if (r.roomId != null) (if (isFi) "Olet luokassa ${r.roomId} (${r.matched} tukiasemaa)" else "You are in room ${r.roomId} (${r.matched} access points)")
                        else if (isFi) "Huonetta ei tunnistettu (${r.fingerprints} sormenjälkeä)" else "No room recognised (${r.fingerprints} fingerprints)"
                    }, { Api.friendly(it) })
                }
            }, Modifier.fillMaxWidth()) { AdminWifiDetectLabel(isFi)(this) }
        }
        // The message row appears only after a lookup has set it.
        whereAmI.value?.let { item { Text(it, fontWeight = FontWeight.SemiBold) } }
        item {
            // Disabled while scanning, so taps cannot start overlapping scans.
            OutlinedButton(AdminWifiTriggerScanAction(permLauncher, scope, hasPermission, scanning, ctx, scanCount, topAps), Modifier.fillMaxWidth(),
                enabled = !scanning.value) { AdminWifiRescanLabel(isFi)(this) }
        }
        // Before the first scan only the two buttons and any room message show.
        if (scanCount.intValue > 0) {
            // remember keyed on aps builds a new holder with the first five, the strongest, each
            // time the list changes.
            item { Card(Modifier.fillMaxWidth()) { LiveSignalsContent(remember(aps) { mutableStateOf(aps.take(5)) }) } }
            item { Text((if (isFi) "Tukiasemat" else "Access points") + " · ${aps.size}", fontWeight = FontWeight.SemiBold) }
        }
        // The key selector is given the BSSID accessor and the list.
        items(aps.size, key = adminWifiKeySelector({ it.second }, aps), contentType = adminWifiContentTypeSelector(adminWifiDefaultContentType, aps),
            itemContent = adminWifiItemContent(aps))
    }
}
