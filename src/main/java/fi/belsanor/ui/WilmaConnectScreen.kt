/*
 * Connects a Wilma calendar feed and syncs it again on request. WilmaConnectScreen reads the saved
 * URL and import counts from prefs "ksyk_wilma" into remembered state and hands that state to the
 * list content, which places the header, success, instructions, URL field and error items. The
 * Sync button calls connect, which marks syncing, runs syncWilmaNow in the screen's scope and
 * passes the result to the imported effect or the failed effect.
 */
package fi.belsanor.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Paste the Wilma calendar URL and import its lessons; when connected, shows the import and syncs again. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WilmaConnectScreen(onBack: () -> Unit, onSuccess: () -> Unit) {
    val ctx = LocalContext.current
    val lang = LanguageState.current ?: "fi"
    val scope = rememberCoroutineScope()
    // Fetched on every recomposition, but the values below are read into remembered state only the
    // first time.
    val prefs = ctx.getSharedPreferences("ksyk_wilma", Context.MODE_PRIVATE)
    // A non-blank stored URL is what counts as connected, both here and in wilmaConnected.
    val storedUrl = remember { mutableStateOf(prefs.getString("url", null).orEmpty()) }
    val url = remember { mutableStateOf(storedUrl.value) }
    // A pair of the imported lesson count and the rooms matched on the map, each 0 when unset; it
    // is null when not connected, which hides the counts line.
    val successStats = remember {
        mutableStateOf(if (storedUrl.value.isBlank()) null else prefs.getInt("lesson_count", 0) to prefs.getInt("matched_room_count", 0))
    }
    val syncing = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    // The instructions start open only when no URL is stored yet.
    val showInstructions = remember { mutableStateOf(storedUrl.value.isBlank()) }
    Scaffold(topBar = {
        TopAppBar(title = { Text(if (lang == "fi") "Yhdistä Wilma" else "Connect Wilma") }, navigationIcon = {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, if (lang == "fi") "Takaisin" else "Back") }
        })
    }) { padding ->
        LazyColumn(Modifier.padding(padding).padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(12.dp),
            content = WilmaConnectLazyListContent(storedUrl.value.isNotBlank(), lang, successStats, syncing, scope, url, error,
                ctx, onSuccess, storedUrl, showInstructions))
    }
}

/**
 * Icon and a one-line explanation at the top of the list.
 */
@Composable
internal fun WilmaConnectHeaderItem(lang: String) {
    Row(Modifier.fillMaxWidth().padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Outlined.CalendarMonth, null, Modifier.size(40.dp), tint = MaterialTheme.colorScheme.primary)
        Text(if (lang == "fi") "Tuo lukujärjestyksesi Wilman kalenterista: tunnit, ajat ja luokat."
            else "Import your timetable from the Wilma calendar: lessons, times and rooms.", Modifier.padding(start = 12.dp))
    }
}

/**
 * Card confirming the connection, with the import counts and a Sync now button.
 */
@Composable
internal fun WilmaConnectSuccessItem(
    lang: String, successStats: MutableState<Pair<Int, Int>?>, syncing: MutableState<Boolean>, scope: CoroutineScope,
    url: MutableState<String>, error: MutableState<String?>, ctx: Context, onImported: () -> Unit,
    storedUrl: MutableState<String>, showInstructions: MutableState<Boolean>,
) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Outlined.CheckCircle, null, tint = MaterialTheme.colorScheme.primary)
                Text(if (lang == "fi") "Wilma yhdistetty" else "Wilma connected", Modifier.padding(start = 8.dp), fontWeight = FontWeight.SemiBold)
            }
            successStats.value?.let { (lessons, rooms) ->
                Text(if (lang == "fi") "$lessons tuntia tuotu, $rooms luokkaa löytyi kartalta" else "$lessons lessons imported, $rooms rooms found on the map")
            }
            // Sync first resets the field to the saved URL, so it imports the stored address again
            // and not any unsaved edit. The button is disabled while a sync runs, so it can't
            // start a second one.
            OutlinedButton(onClick = {
                url.value = storedUrl.value
                connect(lang, scope, url, error, syncing, ctx, onImported, storedUrl, successStats)
            }, enabled = !syncing.value) { Text(if (lang == "fi") "Synkronoi nyt" else "Sync now") }
        }
    }
}

@Composable
internal fun WilmaConnectInstructionsItem(lang: String) {
    val steps = if (lang == "fi") listOf("Kirjaudu Wilmaan selaimella.", "Avaa Lukujärjestys ja sieltä kalenterin tilaus (iCal).",
        "Kopioi kalenterin osoite ja liitä se alle.")
    else listOf("Sign in to Wilma in a browser.", "Open the timetable and its calendar subscription (iCal).",
        "Copy the calendar URL and paste it below.")
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // Steps are numbered from 1.
            steps.forEachIndexed { i, step -> Text("${i + 1}. $step") }
        }
    }
}

/**
 * URL input plus the toggle for the instructions card.
 */
@Composable
internal fun WilmaConnectUrlFieldItem(
    url: MutableState<String>, error: MutableState<String?>, syncing: MutableState<Boolean>,
    showInstructions: MutableState<Boolean>, lang: String,
) {
    Column {
        // Typing clears any shown error; the field is locked while syncing.
        OutlinedTextField(url.value, { url.value = it; error.value = null }, Modifier.fillMaxWidth(), enabled = !syncing.value,
            singleLine = true, label = { Text(if (lang == "fi") "Wilma-kalenterin URL" else "Wilma calendar URL") })
        // Flips the same state that the screen seeded from whether a URL was stored.
        TextButton(onClick = { showInstructions.value = !showInstructions.value }) {
            Text(if (showInstructions.value) { if (lang == "fi") "Piilota ohjeet" else "Hide instructions" }
                else if (lang == "fi") "Mistä löydän osoitteen?" else "Where do I find the URL?")
        }
    }
}

@Composable
internal fun WilmaConnectErrorItem(lang: String, error: MutableState<String?>) {
    // Shows an empty text when there is no error.
    Text(error.value.orEmpty(), color = MaterialTheme.colorScheme.error)
}

/** Imports the feed at the trimmed URL; on success the stats and URL are kept, otherwise the error shows. */
internal fun connect(
    lang: String, scope: CoroutineScope, url: MutableState<String>, error: MutableState<String?>, syncing: MutableState<Boolean>,
    ctx: Context, onImported: () -> Unit, storedUrl: MutableState<String>, successStats: MutableState<Pair<Int, Int>?>,
) {
    // The URL is trimmed and captured before launch, so edits made while the sync runs don't
    // change what is imported.
    val trimmed = url.value.trim()
    // Set before the coroutine starts, which disables the field and the Sync button at once.
    syncing.value = true
    error.value = null
    scope.launch {
        // Any exception from syncWilmaNow becomes null and takes the failure branch with a fixed
        // message; the cause itself is not shown.
        val stats = runCatching { syncWilmaNow(ctx, trimmed) }.getOrNull()
        // Each effect object is built with the states it receives and then invoked with ().
        if (stats != null) WilmaConnectImportedEffect(trimmed, stats, onImported, storedUrl, url, successStats, syncing)()
        else WilmaConnectFailedEffect(if (lang == "fi") "Kalenteria ei voitu lukea. Tarkista osoite." else "Couldn't read the calendar. Check the URL.",
            error, syncing)()
    }
}
