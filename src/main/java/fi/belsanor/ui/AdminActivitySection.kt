/*
 * Shows the admin Logs tab as one LazyColumn backed by local Compose state. A LaunchedEffect keyed
 * on a refresh counter and the source and level filters loads events and stats through
 * fetchAdminActivity on the IO dispatcher and writes rows, error text and stats back, which
 * recomposes the list. The header and toggle items share showMobile, loading and refreshTick. With
 * showMobile on, the list shows this device's AppLog and stops before any server items, though the
 * fetch effect still runs on every key change.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fi.belsanor.data.Api
import fi.belsanor.data.ApiException
import fi.belsanor.data.AppLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** One server event of the activity log. */
internal data class ActivityRow(val id: String, val ts: String, val kind: String, val level: String, val source: String, val message: String, val url: String)

/** The activity log's live numbers. */
internal data class ActivityStats(val pageviews24h: Int, val pageviewsLastHour: Int, val errors24h: Int, val topScreens: List<Pair<String, Int>>, val bySource: Map<String, Int>)

// The Logs sub-tab: server events filtered by source and level, with the live stats row, or this
// device's own log (AppLog).

@Composable
internal fun AdminActivitySection(isFi: Boolean, onSessionExpired: () -> Unit) {
  /**
   * rememberSaveable keeps the local-log toggle across configuration changes; every other state
   * here uses plain remember, so filters go back to null and rows to empty when the section is
   * recreated.
   */
  val showMobile = rememberSaveable { mutableStateOf(false) }
  val loading = remember { mutableStateOf(false) }
  val refreshTick = remember { mutableIntStateOf(0) }
  val sourceFilter = remember { mutableStateOf<String?>(null) }
  val levelFilter = remember { mutableStateOf<String?>(null) }
  val stats = remember { mutableStateOf<ActivityStats?>(null) }
  var rows by remember { mutableStateOf(emptyList<ActivityRow>()) }
  // "401" asks AdminActivityErrorItem for the session-expired card.
  var err by remember { mutableStateOf<String?>(null) }
  /**
   * When any key changes, Compose cancels the running effect and starts a new one, so a result
   * from an older filter cannot overwrite a newer one.
   */
  LaunchedEffect(refreshTick.intValue, sourceFilter.value, levelFilter.value) {
    loading.value = true
    val (r, s) = withContext(Dispatchers.IO) { fetchAdminActivity(sourceFilter, levelFilter) }
    // A success replaces the rows and clears the error, while a failure sets err but leaves the
    // previous rows, so old events stay listed below the error card.
    r.onSuccess { rows = it; err = null }.onFailure { err = if ((it as? ApiException)?.status == 401) "401" else Api.friendly(it) }
    // A stats failure is dropped, so the stats row keeps its last value, or null before the first
    // success.
    s.onSuccess { stats.value = it }
    loading.value = false
  }
  val time = remember { SimpleDateFormat("HH:mm:ss", Locale.ROOT) }
  LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
    item { with(AdminActivityHeaderItem(isFi, showMobile, loading, refreshTick)) { Content() } }
    item { AdminActivityTypeToggle(isFi, showMobile).invoke(this) }
    if (showMobile.value) {
      // asReversed gives a reversed view without copying, so the last entry in AppLog.entries is
      // drawn first.
      val entries = AppLog.entries.asReversed()
      if (entries.isEmpty()) item { with(AdminEmptyLogsItem(isFi)) { Content() } }
      itemsIndexed(entries, key = AppLogTimestampSelector) { _, e ->
        Text("${time.format(Date(e.timestampMs))} ${e.level.uppercase()} ${e.tag}: ${e.message}", fontSize = 12.sp, fontFamily = FontFamily.Monospace)
      }
      // Returning from the builder here leaves out the stats, filters, error and server rows while
      // the device log is shown.
      return@LazyColumn
    }
    item { AdminActivityStatsRow(isFi, stats) }
    item { LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp), content = SourceFilterChips(isFi, sourceFilter)) }
    item {
      Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        Chip(levelFilter.value == null, if (isFi) "Kaikki tasot" else "All levels") { levelFilter.value = null }
        for (l in listOf("info", "warn", "error")) Chip(levelFilter.value == l, l, LevelFilterChipClick(l, levelFilter))
      }
    }
    err?.let { item { AdminActivityErrorItem(it, isFi, onSessionExpired) } }
    // All three conditions must hold, so the empty text never shows during a load or next to an
    // error card.
    if (rows.isEmpty() && err == null && !loading.value) item { AdminNoEventsText(isFi) }
    items(rows, key = AdminActivityRowId) { r ->
      Card {
        Text("${r.level.uppercase()} · ${r.source} · ${r.kind} · ${agoLabel(r.ts)}", color = if (r.level == "error") MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
        Text(r.message, fontSize = 13.sp)
        if (r.url.isNotEmpty()) Text(r.url, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp, fontFamily = FontFamily.Monospace)
      }
    }
  }
}
