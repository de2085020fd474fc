/*
 * Shows users the announcements fetched from the backend, with pull-to-refresh, a refresh action,
 * a retry card on failure and a full view of one tapped announcement. The screen keeps loading,
 * error, list, refreshing and the open announcement in remembered state, and every load goes
 * through reload, which fills the list or the error and then clears both loading flags. While an
 * announcement is open the screen draws only its detail, and Back returns to the list.
 */
package fi.belsanor.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import fi.belsanor.data.Api
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray

/** The "news" sub-screen: the backend's announcements; tapping one opens it in full. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AnnouncementsScreen() {
    // With no language set Finnish is used; only "fi" picks Finnish text below, and any other
    // value shows English.
    val lang = LanguageState.current ?: "fi"
    val scope = rememberCoroutineScope()
    // Starts true so the progress bar shows before the first load completes.
    val loading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    val items = remember { mutableStateOf<List<JsonObject>>(emptyList()) }
    val refreshing = remember { mutableStateOf(false) }
    val selectedForDetail = remember { mutableStateOf<JsonObject?>(null) }
    // Keyed on Unit, so the first load runs once when the screen enters composition, not on
    // recompositions.
    LaunchedEffect(Unit) { reload(scope, loading, error, items, refreshing) }

    Scaffold(topBar = {
        TopAppBar(
            title = { AnnouncementsTitle(lang)() },
            actions = { AnnouncementsRefreshButton(scope, loading, error, items, refreshing, lang)(this) },
        )
    }) { padding ->
        val open = selectedForDetail.value
        if (open != null) {
            // Registered only while the detail is open, so system back closes the detail rather
            // than leaving the screen.
            BackHandler { selectedForDetail.value = null }
            Column(Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState())) {
                Text(open.text("title"), style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
                // take(10) keeps at most the first ten characters of createdAt; shorter text is
                // shown as it is.
                Text(open.text("createdAt").take(10), style = MaterialTheme.typography.bodySmall)
                Text(open.text("content"), Modifier.padding(vertical = 12.dp))
                TextButton({ selectedForDetail.value = null }) { Text(if (lang == "fi") "Takaisin" else "Back") }
            }
            // Returning from the Scaffold content skips the list while the detail is open.
            return@Scaffold
        }
        PullToRefreshBox(refreshing.value, RefreshAndReload(refreshing, scope, loading, error, items), Modifier.padding(padding).fillMaxSize()) {
            LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The error card shows above any list kept from before, because a failed load
                // leaves the items as they were.
                error.value?.let { msg ->
                    val text = (if (lang == "fi") "Tiedotteita ei voitu ladata: " else "Couldn't load announcements: ") + msg
                    item { Card { AnnouncementRetryCard(text, scope, loading, error, items, refreshing, lang)(this) } }
                }
                // The bar shows only when the list is empty, so reloading a filled list keeps its
                // items visible.
                if (loading.value && items.value.isEmpty()) {
                    item { LinearProgressIndicator(Modifier.fillMaxWidth()) }
                } else if (error.value == null && items.value.isEmpty()) {
                    item { Text(if (lang == "fi") "Ei tiedotteita" else "No announcements") }
                }
                items(items.value, contentType = AnnouncementsDefaultContentType) { ann ->
                    Card(Modifier.fillMaxWidth().clickable(onClick = AnnouncementOpenAction(ann, this, selectedForDetail))) {
                        Column(Modifier.padding(14.dp)) {
                            Text(ann.text("title"), fontWeight = FontWeight.SemiBold)
                            Text(ann.text("content"), maxLines = 2, overflow = TextOverflow.Ellipsis)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Loads the announcements into [items] off the main thread. A failure keeps the old list and puts
 * the reason in [error]; [loading] and [refreshing] end false either way.
 */
internal fun reload(
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    items: MutableState<List<JsonObject>>,
    refreshing: MutableState<Boolean>,
) {
    // Runs on the caller's scope, so a load is cancelled together with that scope.
    scope.launch {
        // Setting loading and clearing the error first makes a retry hide the old error while the
        // new attempt runs.
        loading.value = true
        error.value = null
        // Only the network call runs on the IO dispatcher, and array elements that are not objects
        // are dropped.
        runCatching { withContext(Dispatchers.IO) { Api.get("/announcements?limit=50").jsonArray.mapNotNull { it as? JsonObject } } }
            // Ones the admin has hidden (active false) are left out.
            .onSuccess { items.value = it.filter { a -> (a["active"] as? JsonPrimitive)?.booleanOrNull != false } }
            .onFailure { error.value = Api.friendly(it) }
        // Both flags clear after success or failure, which also ends the pull-to-refresh
        // indicator.
        loading.value = false
        refreshing.value = false
    }
}

/**
 * Missing keys, non-primitive values and JSON null all read as an empty string.
 */
private fun JsonObject.text(key: String): String = (this[key] as? JsonPrimitive)?.contentOrNull.orEmpty()
