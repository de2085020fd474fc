/*
 * Builds the admin actions list from shared card and row composables and per-action item
 * composables. Every action reports into one lastAction text and one lastActionIsError flag owned
 * by AdminActionsSection. A row above the list shows that text whenever it is non-empty, so each
 * outcome replaces the previous one. Backend calls run on Dispatchers.IO inside a scope from
 * rememberCoroutineScope. Failures are caught with runCatching and turned into text by
 * Api.friendly instead of being thrown. Each label is chosen between Finnish and English by isFi.
 */
package fi.belsanor.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Build
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fi.belsanor.data.Api
import fi.belsanor.data.DiskCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * The text column takes all the width left over by the fixed icon and button. enabled affects only
 * the button; the row itself is not clickable.
 */
@Composable
internal fun ActionCard(icon: ImageVector, iconTint: Color, title: String, subtitle: String, buttonText: String, enabled: Boolean = true, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(MaterialTheme.colorScheme.surfaceContainerLow).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, Modifier.size(24.dp), tint = iconTint)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Text(subtitle, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        FilledTonalButton(onClick, enabled = enabled) { Text(buttonText) }
    }
}

@Composable
internal fun InfoRow(label: String, value: String) {
    // The label's weight pushes each value to the row's end, so values line up on the right.
    Row(Modifier.fillMaxWidth()) {
        Text(label, Modifier.weight(1f), fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, fontSize = 12.sp, fontWeight = FontWeight.Medium)
    }
}

/**
 * Always kB with one decimal, dividing by 1024: 1536 bytes gives 1.5 kB and 0 gives 0.0 kB. format
 * uses the default locale, so the decimal mark can be a comma.
 */
internal fun formatBytesAdmin(bytes: Long): String = "%.1f kB".format(bytes / 1024.0)

/** Empties the disk cache, then fetches the campus lists again so fresh copies are kept. */
internal class RefreshCacheClick(
    private val scope: CoroutineScope,
    private val clearing: MutableState<Boolean>,
    private val cacheBytes: MutableState<Long>,
    private val refreshingCdn: MutableState<Boolean>,
    private val isFi: Boolean,
    private val lastActionIsError: MutableState<Boolean>,
    private val lastAction: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Set before the launch so the flag flips at once, before the coroutine starts.
        clearing.value = true
        scope.launch {
            // The clear has to finish before the refetch, or the fresh copies could be deleted.
            withContext(Dispatchers.IO) { DiskCache.clear() }
            clearing.value = false
            refreshingCdn.value = true
            // Each Api.get stores its answer through DiskCache.store, and the loop stops at the
            // first failure, so lists fetched before it stay cached. Api.get would fall back to
            // the cache when offline, but the cache was just emptied, so an unreachable backend
            // fails here.
            val r = runCatching { withContext(Dispatchers.IO) { for (p in listOf("/buildings", "/rooms", "/hallways", "/doors")) Api.get(p) } }
            refreshingCdn.value = false
            // Measured again after success or failure, so the shown size matches what was actually
            // stored.
            cacheBytes.value = DiskCache.sizeBytes()
            lastActionIsError.value = r.isFailure
            lastAction.value = r.fold({ if (isFi) "Välimuisti päivitetty" else "Cache refreshed" },
                { "${if (isFi) "Päivitys epäonnistui" else "Refresh failed"}: ${Api.friendly(it)}" })
        }
    }
}

/** The broadcast "dialog", inline in the list (text fields in a dialog don't run under the test host). */
@Composable
private fun BroadcastForm(isFi: Boolean, scope: CoroutineScope, show: MutableState<Boolean>, lastActionIsError: MutableState<Boolean>, lastAction: MutableState<String>) {
    // The typed text lives in remember, so it is lost when this item leaves the list, as on Cancel
    // or after a successful send.
    val title = remember { mutableStateOf("") }
    val body = remember { mutableStateOf("") }
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(title.value, { title.value = it }, Modifier.fillMaxWidth(), label = { Text(if (isFi) "Otsikko" else "Title") }, singleLine = true)
            OutlinedTextField(body.value, { body.value = it }, Modifier.fillMaxWidth(), label = { Text(if (isFi) "Viesti" else "Message") })
            Row {
                TextButton({ show.value = false }) { Text(if (isFi) "Peruuta" else "Cancel") }
                Button({
                    scope.launch {
                        // Both fields are trimmed; Publish is enabled only when neither is blank,
                        // so neither trimmed value is empty.
                        val req = buildJsonObject { put("title", title.value.trim()); put("body", body.value.trim()) }
                        // jsonObject throws when the answer is not a JSON object, and runCatching
                        // records that as a failure, just like a network error.
                        val r = runCatching { withContext(Dispatchers.IO) { Api.post("/notifications/broadcast", req) }.jsonObject }
                        lastActionIsError.value = r.isFailure
                        // On success the form closes and the typed text is dropped; on failure it
                        // stays open with the text for another try.
                        lastAction.value = r.fold({
                            show.value = false
                            val sent = it.jStr("sent"); val total = it.jStr("total")
                            if (isFi) "Julkaistu, push $sent/$total laitteelle" else "Published, push to $sent/$total devices"
                        }, { "${if (isFi) "Lähetys epäonnistui" else "Send failed"}: ${Api.friendly(it)}" })
                    }
                }, enabled = title.value.isNotBlank() && body.value.isNotBlank()) { Text(if (isFi) "Julkaise" else "Publish") }
            }
        }
    }
}

/** Maintenance mode as the backend stores it (`GET`/`PUT /settings`); null until known. */
@Composable
private fun MaintenanceItem(isFi: Boolean, scope: CoroutineScope, lastActionIsError: MutableState<Boolean>, lastAction: MutableState<String>) {
    // null means not yet known or unreadable, and the toggle stays disabled then.
    val on = remember { mutableStateOf<Boolean?>(null) }
    LaunchedEffect(Unit) {
        // Fetched once per composition of this item. A failure, a missing field or a non-boolean
        // value leaves null. Api.get can answer from the disk cache when offline, and such a copy
        // counts as known.
        on.value = runCatching { withContext(Dispatchers.IO) { Api.get("/settings") }.jsonObject["maintenanceMode"]?.jsonPrimitive?.booleanOrNull }.getOrNull()
    }
    // Captured once per composition, so the label, the button text and the click all use the same
    // value.
    val now = on.value
    ActionCard(
        Icons.Outlined.Build, Color(0xFF64748B), if (isFi) "Huoltotila" else "Maintenance mode",
        when (now) { null -> "…"; true -> if (isFi) "Päällä" else "On"; false -> if (isFi) "Pois päältä" else "Off" },
        if (now == true) (if (isFi) "Kytke pois" else "Turn off") else (if (isFi) "Kytke päälle" else "Turn on"), enabled = now != null,
    ) {
        scope.launch {
            // Asks for the opposite of what is shown, then takes the shown state from the answer's
            // maintenanceMode field. If that field is missing, on becomes null and the button
            // stays disabled until the item is composed again.
            val r = runCatching { withContext(Dispatchers.IO) { setMaintenanceMode(now != true) }.jsonObject["maintenanceMode"]?.jsonPrimitive?.booleanOrNull }
            r.onSuccess { on.value = it }
            lastActionIsError.value = r.isFailure
            lastAction.value = r.fold({ if (it == true) (if (isFi) "Huoltotila päällä" else "Maintenance mode on") else (if (isFi) "Huoltotila pois" else "Maintenance mode off") },
                { "${if (isFi) "Huoltotilan vaihto epäonnistui" else "Maintenance mode change failed"}: ${Api.friendly(it)}" })
        }
    }
}

@Composable
internal fun AdminActionsSection(isFi: Boolean) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val lastAction = remember { mutableStateOf("") }
    val lastActionIsError = remember { mutableStateOf(false) }
    val showBroadcastDialog = remember { mutableStateOf(false) }
    val clearing = remember { mutableStateOf(false) }
    val refreshingCdn = remember { mutableStateOf(false) }
    // Read once on first composition; RefreshCacheClick updates it after each refresh.
    val cacheBytes = remember { mutableStateOf(DiskCache.sizeBytes()) }
    val purging = remember { mutableStateOf(false) }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Absent until some action has set a message.
        if (lastAction.value.isNotEmpty()) item { AdminLastActionRow(lastActionIsError, lastAction) }
        item { AdminActionsSectionFcmStatusItem(isFi) }
        item { AdminActionsSectionSendTestItem(isFi, scope, lastActionIsError, lastAction) }
        item { AdminActionsSectionLocalTestItem(isFi, ctx, lastActionIsError, lastAction) }
        item { AdminActionsSectionBroadcastItem(isFi, showBroadcastDialog) }
        // The form is a list item placed right after its button's item, and it exists only while
        // showBroadcastDialog is true.
        if (showBroadcastDialog.value) item { BroadcastForm(isFi, scope, showBroadcastDialog, lastActionIsError, lastAction) }
        item { AdminActionsSectionServerTitle(isFi) }
        item { AdminRefreshCacheItem(isFi, clearing, refreshingCdn, scope, cacheBytes, lastActionIsError, lastAction) }
        item { PurgeServerCacheItem(isFi, purging, scope, lastActionIsError, lastAction) }
        item { MaintenanceItem(isFi, scope, lastActionIsError, lastAction) }
        item { AdminNoteItem(if (isFi) "Testi-push ja tiedote menevät kaikille rekisteröidyille laitteille." else "Test pushes and broadcasts reach every registered device.") }
        item { AdminAppInfoTitle(isFi) }
        item { AdminBuildInfoSection(isFi, ctx) }
    }
}
