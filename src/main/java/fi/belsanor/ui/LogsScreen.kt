/*
 * Shows AppLog entries newest first, filtered by a search field. Each entry is turned into one
 * text line by line(), and that same string is matched against the query, displayed, and joined
 * for copying. So the copied text matches exactly what is listed under the current filter. shown
 * is rebuilt from AppLog.entries on each recomposition.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fi.belsanor.data.AppLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The app's own log, newest first: search it, copy what is listed for a bug report, clear it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LogsScreen(onBack: () -> Unit) {
    val isFi = LanguageState.current == "fi"
    val ctx = LocalContext.current
    var query by remember { mutableStateOf("") }
    // Kept across recompositions. Locale.ROOT keeps the digits locale-independent, and times are
    // in the device's default time zone.
    val time = remember { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT) }
    fun line(e: AppLog.Entry) = "${time.format(Date(e.timestampMs))} ${e.level.uppercase()} ${e.tag}: ${e.message}"
    // asReversed is a reversed view, not a copy. The query is trimmed, and an empty query is
    // contained in every line, so all entries show. Timestamp, level, tag and message are all
    // searchable because the formatted line is tested.
    val shown = AppLog.entries.asReversed().filter { line(it).contains(query.trim(), ignoreCase = true) }
    Scaffold(topBar = {
        TopAppBar(
            title = { Text(if (isFi) "Lokit" else "Logs") },
            navigationIcon = { FeedbackBackButton(onBack, isFi)() },
        )
    }) { padding ->
        LazyColumn(Modifier.padding(padding).padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            item {
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(if (isFi) "Hae lokista" else "Search the log") },
                    leadingIcon = LogsScreenSingletons.searchIcon,
                    trailingIcon = { if (query.isNotEmpty()) IconButton(onClick = { query = "" }, content = LogsScreenSingletons.clearQueryIcon) },
                    singleLine = true,
                )
            }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The text to copy is joined at composition time from shown, so it follows the
                    // current filter.
                    OutlinedButton(onClick = CopyAction(ctx, shown.joinToString("\n") { line(it) }, isFi)) {
                        CopyForBugReportButtonContent(isFi).invoke(this)
                    }
                    TextButton(onClick = ClearAppLog) { Text(if (isFi) "Tyhjennä loki" else "Clear log") }
                }
            }
            // The same message covers an empty log and a query that matches nothing.
            if (shown.isEmpty()) item { Text(if (isFi) "Ei merkintöjä" else "No entries") }
            // Lazy list keys must be unique among the items, so the selector has to return a
            // different key for every entry shown.
            itemsIndexed(shown, key = AppLogTimestampSelector) { _, e -> Text(line(e), fontSize = 12.sp, fontFamily = FontFamily.Monospace) }
            // Adds room below the last entry.
            item(content = LogsScreenSingletons.bottomSpacer)
        }
    }
}
