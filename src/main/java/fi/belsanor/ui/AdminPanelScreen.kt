/*
 * Renders the admin panel: a top bar, a tab row over seven sections, and the body of the selected
 * section, plus a sign-out confirm dialog. The Overview section fetches six counts in
 * parallel-independent `runCatching` blocks on the IO dispatcher and refetches whenever its
 * refresh counter changes. The Users section loads the user list, filters it locally by search
 * text and role chip, and sends add, role-change and delete requests through `Api` on a remembered
 * coroutine scope. Each successful request bumps the same refresh counter, which re-keys the load
 * effect. State is shared between composables by passing the `MutableState` holders themselves, so
 * child composables write directly into their parent's state.
 */
package fi.belsanor.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fi.belsanor.data.Api
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Live counts for the panel header. Each section is fetched independently so one
 * failing endpoint shows its own zero/degraded state instead of failing the whole
 * panel.
 */
private suspend fun newStats(): AdminStats {
    // Collects the label of each request that throws, in call order; the joined list becomes
    // `AdminStats.error`.
    val failed = mutableListOf<String>()
    // Any thrown error counts as a failure and the count falls back to 0, including a response
    // body that is not a JSON array, since `jsonArray` throws on other element types.
    val bNow = runCatching { Api.get("/buildings").jsonArray.size }
        .getOrElse { failed += "buildings"; 0 }
    val rNow = runCatching { Api.get("/rooms").jsonArray.size }
        .getOrElse { failed += "rooms"; 0 }
    val dNow = runCatching { Api.get("/doors").jsonArray.size }
        .getOrElse { failed += "doors"; 0 }
    val hNow = runCatching { Api.get("/hallways").jsonArray.size }
        .getOrElse { failed += "hallways"; 0 }
    // A missing or non-integer `fingerprintCount` field yields 0 without being recorded as a
    // failure; only a thrown error adds "fingerprints" to the list.
    val fNow = runCatching {
        (Api.get("/wifi/locate").jsonObject["fingerprintCount"] as? JsonPrimitive)?.intOrNull ?: 0
    }.getOrElse { failed += "fingerprints"; 0 }
    // Counts the entries of the coverage array and stores them as `coverageRooms`.
    val proximityNow = runCatching { Api.get("/beacons/coverage").jsonArray.size }
        .getOrElse { failed += "coverage"; 0 }
    // error stays null when every fetch succeeds; otherwise it lists names in fetch
    // order, e.g. "rooms, coverage".
    return AdminStats(
        buildings = bNow,
        rooms = rNow,
        doors = dNow,
        hallways = hNow,
        fingerprints = fNow,
        coverageRooms = proximityNow,
        loading = false,
        error = failed.takeIf { it.isNotEmpty() }?.joinToString(", "),
    )
}

/** The overview's counts; [error] names the sources that failed, e.g. "rooms, coverage". */
internal data class AdminStats(
    val buildings: Int = 0,
    val rooms: Int = 0,
    val doors: Int = 0,
    val hallways: Int = 0,
    val fingerprints: Int = 0,
    val coverageRooms: Int = 0,
    val loading: Boolean = true,
    val error: String? = null,
)

/**
 * A rounded tile tinted with `tint` at 10% alpha, showing an icon, a large value and a small
 * label.
 */
@Composable
internal fun StatTile(modifier: Modifier, icon: ImageVector, value: String, label: String, tint: Color) {
    /**
     * Clipping comes before `background` so the tint follows the rounded corners, and padding
     * comes after it so the tint also fills the padded area.
     */
    Column(modifier.clip(RoundedCornerShape(14.dp)).background(tint.copy(alpha = 0.10f)).padding(12.dp)) {
        Icon(icon, null, Modifier.size(20.dp), tint = tint)
        Text(value, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Text(label, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/** The panel's sections (fi to en) in tab order; Alerts sits at ADMIN_SECTION_ALERTS (2). */
private val ADMIN_SECTIONS = listOf(
    "Yleiskatsaus" to "Overview", "Tiedotteet" to "Announcements", "Hälytykset" to "Alerts", "Käyttäjät" to "Users",
    "Wi-Fi" to "Wi-Fi", "Toiminnot" to "Actions", "Analytiikka" to "Insights",
)

/** Sign-out (after its confirm) and an expired session both clear the session through [onSessionExpired]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdminPanelScreen(onOpenRoomFinder: () -> Unit, onBack: () -> Unit, onSessionExpired: () -> Unit, onOpenBeaconCapture: () -> Unit) {
    val isFi = LanguageState.current == "fi"
    // Index into `ADMIN_SECTIONS`; `rememberSaveable` keeps the selected tab across configuration
    // changes.
    val section = rememberSaveable { mutableIntStateOf(0) }
    val showSignOutConfirm = remember { mutableStateOf(false) }
    // Routes the system back gesture to the same `onBack` as the top bar arrow.
    BackHandler(onBack = onBack)
    // Keyed on `pendingAlertId`, so each new non-null id switches to the Alerts tab; this effect
    // does not clear the id.
    LaunchedEffect(AdminPanelNav.pendingAlertId) { if (AdminPanelNav.pendingAlertId != null) section.intValue = ADMIN_SECTION_ALERTS }
    Column(Modifier.fillMaxSize()) {
        TopAppBar(
            title = { Text(if (isFi) "Ylläpito" else "Admin") },
            navigationIcon = { IconButton(onBack) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, if (isFi) "Takaisin" else "Back") } },
            actions = { AdminTopBarActions(showSignOutConfirm, isFi)(this) },
        )
        // The selected index drives both the tab indicator and the section body below.
        ScrollableTabRow(section.intValue, edgePadding = 8.dp) {
            ADMIN_SECTIONS.forEachIndexed { i, (fi, en) -> Tab(section.intValue == i, { section.intValue = i }, text = { Text(if (isFi) fi else en) }) }
        }
        // Dispatches on the English label, so each branch string must match a `second` entry in
        // `ADMIN_SECTIONS` exactly; a label with no matching branch renders an empty body, because
        // this `when` has no `else`.
        when (ADMIN_SECTIONS[section.intValue].second) {
            "Overview" -> AdminOverviewSection(isFi)
            "Announcements" -> AdminAnnouncementsSection(isFi)
            "Users" -> AdminUsersSection(isFi, onSessionExpired)
            "Wi-Fi" -> AdminWifiSection(isFi, onOpenBeaconCapture)
            "Actions" -> AdminActionsSection(isFi)
            "Alerts" -> AdminAlertsSection(isFi, onSessionExpired)
            "Insights" -> AdminInsightsSection(isFi, onSessionExpired)
        }
    }
    // Confirming closes the dialog, calls `onSessionExpired`, then leaves through `onBack`, in
    // that order.
    if (showSignOutConfirm.value) {
        AlertDialog(
            onDismissRequest = { showSignOutConfirm.value = false },
            title = { Text(if (isFi) "Kirjaudu ulos ylläpidosta?" else "Sign out of admin?") },
            confirmButton = { TextButton({ showSignOutConfirm.value = false; onSessionExpired(); onBack() }) { Text(if (isFi) "Kirjaudu ulos" else "Sign out") } },
            dismissButton = { TextButton({ showSignOutConfirm.value = false }) { Text(if (isFi) "Peruuta" else "Cancel") } },
        )
    }
}

@Composable
private fun AdminOverviewSection(isFi: Boolean) {
    // Plain `remember`: switching to another tab drops these counts, and returning to this tab
    // fetches them again.
    val stats = remember { mutableStateOf(AdminStats()) }
    val refreshTrigger = remember { mutableIntStateOf(0) }
    // Runs once with key 0 on first composition, then again on each change of `refreshTrigger`. A
    // change while a fetch is still running cancels that fetch and starts a new one.
    LaunchedEffect(refreshTrigger.intValue) {
        // Keeps the previous counts visible while the loading flag is set.
        stats.value = stats.value.copy(loading = true)
        // `newStats` always returns `loading = false`, so this assignment ends the loading state
        // even when some of the requests failed.
        stats.value = withContext(Dispatchers.IO) { newStats() }
    }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item { AdminOverviewStatusRow(stats, isFi) }
        item { AdminOverviewBuildingsRow(isFi, stats) }
        item { AdminOverviewDoorsRow(isFi, stats) }
        item { AdminOverviewFingerprintsRow(isFi, stats) }
        // Any change to `refreshTrigger` re-keys the `LaunchedEffect` above and triggers a
        // refetch.
        item { Button(AdminOverviewRefreshIncrement(refreshTrigger), Modifier.fillMaxWidth()) { AdminOverviewRefreshContent(isFi) } }
    }
}

/** Role filter keys; "all" shows every user. */
private val USER_ROLES = listOf("all", "admin", "editor")

/**
 * Any role other than "all" or "admin", including an empty or unknown string, is labelled as
 * Editor.
 */
private fun roleLabel(role: String, isFi: Boolean) = when (role) {
    "all" -> if (isFi) "Kaikki" else "All"
    "admin" -> if (isFi) "Ylläpitäjä" else "Admin"
    else -> if (isFi) "Toimittaja" else "Editor"
}

@Composable
private fun AdminUsersSection(isFi: Boolean, onSessionExpired: () -> Unit) {
    val users = remember { mutableStateOf<List<JsonObject>>(emptyList()) }
    val error = remember { mutableStateOf<String?>(null) }
    val refreshTrigger = remember { mutableIntStateOf(0) }
    val showAddUser = remember { mutableStateOf(false) }
    val searchQuery = remember { mutableStateOf("") }
    val roleFilter = remember { mutableStateOf("all") }
    val actionSheetUser = remember { mutableStateOf<JsonObject?>(null) }
    val scope = rememberCoroutineScope()
    // Clears the error before each load. Both holders are passed to `loadUsers`, and after it
    // returns, an error value of exactly "401" ends the session.
    LaunchedEffect(refreshTrigger.intValue) {
        error.value = null
        withContext(Dispatchers.IO) { loadUsers(users, error) }
        // The admin token is no longer known to the backend: sign out.
        if (error.value == "401") onSessionExpired()
    }
    // An empty query matches every user, because `contains("")` is always true.
    val q = searchQuery.value.trim()
    // Users must pass both the role chip and the search text. A missing email or name is treated
    // as empty, so a query of "ann" matches an email of "Ann@…" regardless of case.
    val filtered = users.value.filter { u ->
        (roleFilter.value == "all" || u.jStr("role") == roleFilter.value) &&
            (u.jStr("email").orEmpty().contains(q, ignoreCase = true) || u.jStr("name").orEmpty().contains(q, ignoreCase = true))
    }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item { AdminUsersHeader(isFi, filtered, refreshTrigger, showAddUser)(this) }
        // The form appears in the list only while `showAddUser` is true; removing it discards its
        // field values.
        if (showAddUser.value) item { AddUserForm(isFi, scope, showAddUser, refreshTrigger) }
        item { SearchField(searchQuery, isFi)(this) }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Shows one chip per entry in `USER_ROLES`, with "all" first; selecting a chip
                // replaces the current filter.
                for (role in USER_ROLES) FilterChip(roleFilter.value == role, RoleFilterAction(role, roleFilter), { Text(roleLabel(role, isFi)) })
            }
        }
        // A load or action error is shown above the list without hiding any users already loaded.
        error.value?.let { item { Text(it, color = MaterialTheme.colorScheme.error, fontSize = 13.sp) } }
        // The empty-state add button shows only when the filtered list is empty and there is no
        // error, so a failed load does not offer it.
        if (filtered.isEmpty() && error.value == null) item { FilledTonalButton(showAddOnClick(showAddUser)) { AddUserButtonContent(isFi)(this) } }
        items(filtered.size, key = AdminUsersKeyAt(AdminUserIdKey, filtered), contentType = AdminUsersContentTypeAt(AdminUsersDefaultContentType, filtered)) {
            val u = filtered[it]
            ListItem(
                headlineContent = { Text(u.jStr("email").orEmpty()) },
                supportingContent = { Text(u.jStr("name").orEmpty() + " · " + roleLabel(u.jStr("role").orEmpty(), isFi)) },
                modifier = Modifier.clickable(onClick = SetActionSheetUser(u, actionSheetUser)),
            )
        }
    }
    // The sheet shares `error` and `refreshTrigger` with the list, so its results appear here and
    // reload the users.
    actionSheetUser.value?.let { UserActionSheet(isFi, it, scope, actionSheetUser, refreshTrigger, error) }
}

/** The add-user "dialog", inline in the list (text fields in a dialog don't run under the test host). */
@Composable
private fun AddUserForm(isFi: Boolean, scope: CoroutineScope, showAddUser: MutableState<Boolean>, refreshTrigger: MutableIntState) {
    // These fields live only as long as the form does, so reopening the form starts with blank
    // fields and the role set to "editor".
    val email = remember { mutableStateOf("") }
    val name = remember { mutableStateOf("") }
    val role = remember { mutableStateOf("editor") }
    val message = remember { mutableStateOf<String?>(null) }
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(if (isFi) "Uusi käyttäjä" else "New user", fontWeight = FontWeight.SemiBold)
            OutlinedTextField(email.value, { email.value = it }, Modifier.fillMaxWidth(), label = { Text(if (isFi) "Sähköposti" else "Email") }, singleLine = true)
            OutlinedTextField(name.value, { name.value = it }, Modifier.fillMaxWidth(), label = { Text(if (isFi) "Nimi" else "Name") }, singleLine = true)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // `drop(1)` removes "all", leaving "admin" and "editor" as the only roles that can
                // be assigned.
                for (r in USER_ROLES.drop(1)) FilterChip(role.value == r, RoleFilterAction(r, role), { Text(roleLabel(r, isFi)) })
            }
            // Shows the friendly text of the last failed save; the form stays open so the input
            // can be corrected.
            message.value?.let { Text(it, color = MaterialTheme.colorScheme.error, fontSize = 12.sp) }
            Row {
                TextButton({ showAddUser.value = false }) { Text(if (isFi) "Peruuta" else "Cancel") }
                Button({
                    // Launched in the Users section's scope, so the request is cancelled if that
                    // section leaves composition.
                    scope.launch {
                        // Email and name are trimmed before sending; the role is sent exactly as
                        // selected.
                        val body = buildJsonObject { put("email", email.value.trim()); put("name", name.value.trim()); put("role", role.value) }
                        // On success the form closes and the counter increment reloads the list;
                        // on failure only `message` changes.
                        runCatching { withContext(Dispatchers.IO) { Api.post("/users", body) } }
                            .onSuccess { showAddUser.value = false; refreshTrigger.intValue++ }
                            .onFailure { message.value = Api.friendly(it) }
                    }
                }, enabled = email.value.isNotBlank()) { Text(if (isFi) "Tallenna" else "Save") }
            }
        }
    }
}

/** A user's actions: change the role or delete the user. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun UserActionSheet(
    isFi: Boolean, u: JsonObject, scope: CoroutineScope, actionSheetUser: MutableState<JsonObject?>,
    refreshTrigger: MutableIntState, error: MutableState<String?>,
) {
    // A user without an id yields an empty string here, which is then used in the request paths
    // below.
    val id = u.jStr("id").orEmpty()
    // Runs the given `Api` call on IO. Success bumps the refresh counter, and failure writes a
    // friendly message into the section's shared error. The sheet closes only after the call
    // finishes, whether it succeeded or failed.
    val act: (() -> Unit) -> Unit = { call ->
        scope.launch {
            runCatching { withContext(Dispatchers.IO) { call() } }
                .onSuccess { refreshTrigger.intValue++ }
                .onFailure { error.value = Api.friendly(it) }
            actionSheetUser.value = null
        }
    }
    // Dismissing the sheet clears the selection, which removes the sheet from composition.
    ModalBottomSheet({ actionSheetUser.value = null }) {
        Text(u.jStr("email").orEmpty(), Modifier.padding(horizontal = 16.dp), fontWeight = FontWeight.SemiBold)
        // Offers only the roles the user does not already hold; for example, an editor sees only
        // "Change role to: Admin", while a user with an unknown role sees both options.
        for (r in USER_ROLES.drop(1)) if (r != u.jStr("role")) {
            TextButton({ act { Api.put("/users/$id", buildJsonObject { put("role", r) }) } }, Modifier.padding(horizontal = 8.dp)) {
                Text((if (isFi) "Vaihda rooliksi: " else "Change role to: ") + roleLabel(r, isFi))
            }
        }
        // Deletion goes through the same `act` path as a role change, so its result reloads the
        // list or sets the error in the same way.
        TextButton({ act { Api.delete("/users/$id") } }, Modifier.padding(start = 8.dp, end = 8.dp, bottom = 24.dp)) {
            Text(if (isFi) "Poista käyttäjä" else "Delete user", color = MaterialTheme.colorScheme.error)
        }
    }
}
