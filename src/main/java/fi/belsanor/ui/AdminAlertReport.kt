/*
 * Renders the admin alert screens and an insights breakdown from JSON objects, choosing Finnish or
 * English text by the isFi flag. AlertHistory takes a caller-supplied list of alerts, groups them
 * by kind for the filter chips, and shows a growing page of rows that pass the alert id to onOpen.
 * AlertReport fetches one alert by id and builds a LazyColumn with a header, optional error-report
 * cards, attempts, ticket details and copy/share buttons. Both buttons use the plain text built by
 * reportText. InsightsBreakdown fetches breakdown data for a range and renders one BreakdownCard
 * per array, and a card with no rows draws nothing.
 */
package fi.belsanor.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fi.belsanor.data.Api
import java.time.Instant
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject

private val WARN = Color(0xFFF79009)

/**
 * Only "critical" and "warning" get their own colours; null, "info" and any other value fall back
 * to the theme primary. The function is composable because it reads MaterialTheme.
 */
@Composable
private fun severityColor(s: String?): Color = when (s) {
    "critical" -> MaterialTheme.colorScheme.error
    "warning" -> WARN
    else -> MaterialTheme.colorScheme.primary
}

/**
 * These sets drive the history chips. "other" means in neither set, so it covers ticket, digest,
 * test and unknown kinds. ERROR_KINDS also lets AlertReport show ErrorDetailsItem when the server
 * found no matching error.
 */
private val ERROR_KINDS = setOf("crash", "new_error", "error_spike")
private val SECURITY_KINDS = setOf("login_failures", "admin_login")

/**
 * An unknown kind is shown as its raw string, and a null kind shows "alert".
 */
private fun kindLabel(kind: String?, isFi: Boolean): String = when (kind) {
    "crash" -> if (isFi) "Kaatuminen" else "Crash"
    "new_error" -> if (isFi) "Uusi virhe" else "New error"
    "error_spike" -> if (isFi) "Virhepiikki" else "Error spike"
    "ticket" -> if (isFi) "Tukipyyntö" else "Support ticket"
    "digest" -> if (isFi) "Päiväyhteenveto" else "Daily digest"
    "login_failures" -> if (isFi) "Epäonnistuneet kirjautumiset" else "Failed sign-ins"
    "admin_login" -> if (isFi) "Admin-kirjautuminen" else "Admin sign-in"
    "test" -> if (isFi) "Testi" else "Test"
    else -> kind ?: "alert"
}

/**
 * A null input throws from !! inside runCatching, so null and unparseable text both give null.
 * Instant.parse accepts only an ISO-8601 instant that carries a zone, such as one ending in Z.
 */
private fun epochOf(iso: String?): Long? = runCatching { Instant.parse(iso!!).toEpochMilli() }.getOrNull()

/**
 * Holds no filter state of its own: filter comes from the caller and chip taps go back through
 * onFilter. Only the shown count is local.
 */
@Composable
fun AlertHistory(
    isFi: Boolean,
    history: List<JsonObject>,
    filter: String,
    onFilter: (String) -> Unit,
    onOpen: (String) -> Unit,
) {
    // rememberSaveable has no key on filter, so the shown count survives both configuration
    // changes and filter switches. It starts at 15 rows and grows by 15 per tap (ShowMoreAction).
    val shownS = rememberSaveable { mutableStateOf(15) }
    val shown by shownS
    // The time is read once per composition, so the 24-hour window moves only when the screen
    // recomposes.
    val now = System.currentTimeMillis()
    // A missing or unparseable createdAt becomes 0, which leaves it outside the window. With
    // 86_400_000 ms as 24 h, an alert created 25 h ago is dropped.
    val last24 = history.filter { (epochOf(jStr(it, "createdAt")) ?: 0L) >= now - 86_400_000L }
    // Counts only alerts that are both critical and inside the 24-hour window.
    val criticalDay = last24.count { jStr(it, "severity") == "critical" }
    // A null kind becomes "" and so lands in "other". Any filter value other than the three named
    // ones, including "all", keeps every row.
    val rows = history.filter {
        val k = jStr(it, "kind") ?: ""
        when (filter) {
            "errors" -> k in ERROR_KINDS
            "security" -> k in SECURITY_KINDS
            "other" -> k !in ERROR_KINDS && k !in SECURITY_KINDS
            else -> true
        }
    }
    // The summary counts the whole history, so it does not change when a filter chip is picked.
    Card {
        Masthead(if (isFi) "Historia" else "History")
        Text(
            "${last24.size} ${if (isFi) "hälytystä 24 h aikana" else "alerts in 24 h"} · $criticalDay ${if (isFi) "kriittistä" else "critical"}",
            fontSize = 12.sp,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        ChipRow(
            listOf(
                "all" to if (isFi) "Kaikki" else "All",
                "errors" to if (isFi) "Virheet" else "Errors",
                "security" to if (isFi) "Turva" else "Security",
                "other" to if (isFi) "Muut" else "Other",
            ),
            filter,
            onFilter,
        )
        // With no rows, the loop below draws nothing and the show-more button stays hidden,
        // because 0 is never greater than shown.
        if (rows.isEmpty()) {
            Text(
                if (isFi) "Ei hälytyksiä tässä näkymässä." else "No alerts in this view.",
                fontSize = 12.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // Caps the list at shown. For example, 40 rows with shown at 15 draw 15 rows. After two
        // taps shown is 45, which covers all 40, so the button disappears.
        rows.take(shown).forEach { n ->
            val id = jStr(n, "id")
            val ok = jInt(n, "pushSent")
            val fail = jInt(n, "pushFailed")
            // The phone part of the meta line appears only when this sum is above zero. For
            // example, 3 sent and 1 failed reads "3/4 phones".
            val total = ok + fail
            Row(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(enabled = id != null, onClick = OpenAlertAction(id, onOpen))
                    .padding(vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Box(
                    Modifier
                        .padding(top = 5.dp)
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(severityColor(jStr(n, "severity"))),
                )
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(1.dp)) {
                    Text(
                        jStr(n, "title") ?: "",
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The meta line is always the kind label and age. The Slack status and the
                    // phone delivery ratio are appended only when present.
                    Text(
                        "${kindLabel(jStr(n, "kind"), isFi)} · ${agoLabel(jStr(n, "createdAt"))}" +
                            (jStr(n, "slack")?.let { " · Slack $it" } ?: "") +
                            (if (total > 0) " · $ok/$total ${if (isFi) "puhelinta" else "phones"}" else ""),
                        fontSize = 11.sp,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
        // Shown only while some filtered rows are still hidden.
        if (rows.size > shown) {
            TextButton(onClick = ShowMoreAction(shownS)) { with(ShowMoreLabel(isFi)) { invoke() } }
        }
    }
}

/**
 * Fetches the alert keyed on id, so a new id refetches. BackHandler sends the system back gesture
 * to the same onBack as the on-screen button.
 */
@Composable
fun AlertReport(isFi: Boolean, id: String, onBack: () -> Unit, onSessionExpired: () -> Unit) {
    BackHandler(onBack = onBack)
    val ctx = LocalContext.current
    val remote = rememberRemote(id) { Api.get("/admin/alerts/$id").jsonObject }
    val d = remote.data
    val err = remote.error
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp, 8.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item { with(BackButtonItem(onBack, isFi)) { invoke() } }
        // There are three states: an error with no data shows the failure item, neither shows a
        // spinner, and data shows the report. If both data and error are set, the data wins.
        if (d == null && err != null) item { with(LoadFailureItem(err, isFi, onSessionExpired, remote)) { invoke() } }
        if (d == null && err == null) item { CircularProgressIndicator(Modifier.padding(16.dp)) }
        if (d != null) {
            item { with(AlertHeaderItem(isFi, d)) { invoke() } }
            // The full error report needs an "error" object whose "found" is true. Otherwise an
            // error-kind alert gets the fallback ErrorDetailsItem, and any other kind gets no
            // error section.
            val e = jObj(d, "error")
            when {
                e != null && jBool(e, "found") -> errorReportItems(isFi, e)
                jStr(d, "kind") in ERROR_KINDS -> {
                    item { with(ErrorDetailsItem(isFi)) { invoke() } }
                }
            }
            // Entries that are not JSON objects are dropped. The attempts card appears only when
            // at least one object is left.
            val attempts = jArr(d, "attempts").mapNotNull { it as? JsonObject }
            if (attempts.isNotEmpty()) item { AttemptsItem(isFi, attempts).invoke(this) }
            // The ticket card needs both the ticket kind and a ref value.
            if (jStr(d, "kind") == "ticket" && jStr(d, "ref") != null) item { SupportTicketItem(isFi, d).invoke(this) }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // reportText is built at composition, once for each button, so the copy and
                    // share buttons carry the same text.
                    OutlinedButton(onClick = CopyAction(ctx, reportText(d, e), isFi)) { CopyButtonContent(isFi).invoke(this) }
                    OutlinedButton(onClick = ShareAction(ctx, reportText(d, e))) { ShareButtonContent(isFi).invoke(this) }
                }
            }
        }
        item { Spacer(Modifier.height(24.dp)) }
    }
}

/**
 * The severity chip uses the severity colour at 15% alpha as its background. A null severity reads
 * INFO and uses the primary colour.
 */
@Composable
internal fun AlertHeader(isFi: Boolean, d: JsonObject) {
    val sev = jStr(d, "severity")
    val ok = jInt(d, "pushSent")
    val fail = jInt(d, "pushFailed")
    val total = ok + fail
    Card {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(severityColor(sev).copy(alpha = 0.15f))
                    .padding(horizontal = 8.dp, vertical = 3.dp),
            ) {
                Text(
                    (sev ?: "info").uppercase(),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    color = severityColor(sev),
                )
            }
            Text(
                kindLabel(jStr(d, "kind"), isFi),
                fontSize = 12.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(Modifier.weight(1f))
            Text(
                "${agoLabel(jStr(d, "createdAt"))} ${if (isFi) "sitten" else "ago"}",
                fontSize = 11.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        Text(jStr(d, "title") ?: "", fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        jStr(d, "body")?.takeIf { it.isNotBlank() }?.let { Text(it, fontSize = 13.sp) }
        // Joins whichever delivery parts exist, and shows "–" when there are none. For example,
        // Slack "ok" with 2 of 2 pushes sent gives "Slack ok · 2/2 phones".
        val delivery = listOfNotNull(
            jStr(d, "slack")?.let { "Slack $it" },
            if (total > 0) "$ok/$total ${if (isFi) "puhelinta" else "phones"}" else null,
        ).joinToString(" · ").ifEmpty { "–" }
        Text(
            (if (isFi) "Toimitus: " else "Delivery: ") + delivery,
            fontSize = 11.sp,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

/**
 * Shows the value in large bold text above a small uppercased, letter-spaced label.
 */
@Composable
internal fun Stat(value: String, label: String) {
    Column {
        Text(value, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Text(
            label.uppercase(),
            fontSize = 9.sp,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            letterSpacing = 0.8.sp,
        )
    }
}

/**
 * An empty list returns before composing anything, so no masthead is left behind. The same " · "
 * separates key from count and pair from pair, so [("Android",3),("iOS",1)] reads "Android · 3 ·
 * iOS · 1".
 */
@Composable
internal fun Facts(label: String, items: List<Pair<String, Int>>) {
    if (items.isEmpty()) return
    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Masthead(label)
        Text(
            items.joinToString(" · ") { "${it.first} · ${it.second}" },
            fontSize = 12.sp,
        )
    }
}

/**
 * Adds several LazyColumn items rather than one. The stats, daily chart and where-and-on cards are
 * always added. The stack trace and recent-occurrence cards are added only when "stack" is present
 * and "recent" has objects.
 */
private fun LazyListScope.errorReportItems(isFi: Boolean, e: JsonObject) {
    item {
        Card {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Stat(fmt(jInt(e, "count")), if (isFi) "30 päivää" else "30 days")
                Stat(fmt(jInt(e, "count24h")), "24 h")
                Stat(agoLabel(jStr(e, "firstSeen")), if (isFi) "ensin" else "first seen")
                Stat(agoLabel(jStr(e, "lastSeen")), if (isFi) "viimeksi" else "last seen")
            }
        }
    }
    item { Card { ErrorReportDailyChart(isFi, e) } }
    item { Card { ErrorReportWhereAndOn(isFi, e) } }
    jStr(e, "stack")?.let { stack -> item { Card { ErrorReportStackTrace(stack) } } }
    val recent = jArr(e, "recent").mapNotNull { it as? JsonObject }
    if (recent.isNotEmpty()) item { Card { ErrorReportOccurrences(isFi, recent) } }
}

/**
 * Expects an array of [key, count] arrays. An entry that is not an array, or whose first element
 * is missing, not a primitive or JSON null, is dropped. A missing or non-integer count becomes 0,
 * so [["14",5],["13"]] gives [("14",5),("13",0)].
 */
internal fun pairsOf(arr: JsonArray): List<Pair<String, Int>> = arr.mapNotNull {
    val p = it as? JsonArray ?: return@mapNotNull null
    val k = (p.getOrNull(0) as? JsonPrimitive)?.contentOrNull ?: return@mapNotNull null
    val v = (p.getOrNull(1) as? JsonPrimitive)?.intOrNull ?: 0
    k to v
}

/**
 * Builds the plain-text report used by copy and share. The title falls back to a fixed string,
 * while a missing kind, severity or createdAt is printed as "null" by the string template. The
 * error section is added only when "found" is true, as on screen.
 */
internal fun reportText(d: JsonObject, e: JsonObject?): String = buildString {
    appendLine(jStr(d, "title") ?: "KSYK Maps alert")
    jStr(d, "body")?.takeIf { it.isNotBlank() }?.let { appendLine(it) }
    appendLine("Kind: ${jStr(d, "kind")}  Severity: ${jStr(d, "severity")}  At: ${jStr(d, "createdAt")}")
    if (e != null && jBool(e, "found")) {
        appendLine()
        appendLine("Events: ${jInt(e, "count")} in 30 days, ${jInt(e, "count24h")} in 24 h")
        appendLine("First seen: ${jStr(e, "firstSeen")}  Last seen: ${jStr(e, "lastSeen")}")
        // Each list line is written only when its joined text is non-empty, so empty sources,
        // versions or devices leave no blank heading.
        jObj(e, "sources")?.entries?.joinToString(", ", transform = ReportSourcesLabel)
            ?.takeIf { it.isNotEmpty() }?.let { appendLine("Platforms: $it") }
        pairsOf(jArr(e, "versions")).joinToString(", ", transform = ReportVersionsLabel)
            .takeIf { it.isNotEmpty() }?.let { appendLine("Versions: $it") }
        pairsOf(jArr(e, "devices")).joinToString(", ", transform = ReportDevicesLabel)
            .takeIf { it.isNotEmpty() }?.let { appendLine("Devices: $it") }
        jStr(e, "stack")?.let { appendLine(); appendLine(it) }
    }
}

/**
 * Empty rows skip the whole card. Each label takes the spare width and is cut to one line with an
 * ellipsis, while the value keeps its natural width.
 */
@Composable
internal fun BreakdownCard(title: String, rows: List<Pair<String, String>>) {
    if (rows.isEmpty()) return
    Card {
        Masthead(title)
        rows.forEach { (label, value) ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(label, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
                Text(value, fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}

/** Insights breakdowns sourced from /admin/insights/breakdown. */
@Composable
fun InsightsBreakdown(isFi: Boolean, range: String, onSessionExpired: () -> Unit) {
    // Keyed on range and refreshed every 120 seconds. Until data arrives, including after a failed
    // fetch, the function returns and draws nothing.
    val remote = rememberRemote(range, refreshMs = 120_000L) { Api.get("/admin/insights/breakdown?range=$range").jsonObject }
    val d = remote.data ?: return
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Every card reads objects with "k" as the label and "n" as the count. A missing "k" shows
        // as an empty label, and non-object entries are dropped.
        BreakdownCard(
            if (isFi) "Suosituimmat sivut" else "Top pages",
            jArr(d, "topPages").mapNotNull { it as? JsonObject }.map { (jStr(it, "k") ?: "") to jInt(it, "n").toString() },
        )
        BreakdownCard(
            if (isFi) "Suosituimmat haut" else "Top searches",
            jArr(d, "topSearches").mapNotNull { it as? JsonObject }.map {
                // The no-results count is appended only when positive. For example, n 12 with zero
                // 3 reads "12 · 3 no results", while zero 0 reads just "12".
                val nr = jInt(it, "zero")
                (jStr(it, "k") ?: "") to "${jInt(it, "n")}${if (nr > 0) " · $nr ${if (isFi) "ei tuloksia" else "no results"}" else ""}"
            },
        )
        BreakdownCard(
            if (isFi) "Alustat" else "Platforms",
            jArr(d, "platforms").mapNotNull { it as? JsonObject }.map { (jStr(it, "k") ?: "") to jInt(it, "n").toString() },
        )
        BreakdownCard(
            if (isFi) "Android-versiot" else "Android versions",
            jArr(d, "versions").mapNotNull { it as? JsonObject }.map { (jStr(it, "k") ?: "") to jInt(it, "n").toString() },
        )
        BreakdownCard(
            if (isFi) "Suosituimmat toiminnot" else "Top features",
            jArr(d, "topFeatures").mapNotNull { it as? JsonObject }.map { (jStr(it, "k") ?: "") to jInt(it, "n").toString() },
        )
        BreakdownCard(
            if (isFi) "Laitteet" else "Devices",
            jArr(d, "devices").mapNotNull { it as? JsonObject }.map { (jStr(it, "k") ?: "") to jInt(it, "n").toString() },
        )
        BreakdownCard(
            if (isFi) "Selaimet" else "Browsers",
            jArr(d, "browsers").mapNotNull { it as? JsonObject }.map { (jStr(it, "k") ?: "") to jInt(it, "n").toString() },
        )
        BreakdownCard(
            if (isFi) "Käyttöjärjestelmät" else "Operating systems",
            jArr(d, "os").mapNotNull { it as? JsonObject }.map { (jStr(it, "k") ?: "") to jInt(it, "n").toString() },
        )
        BreakdownCard(
            if (isFi) "Laitemallit" else "Device models",
            jArr(d, "deviceModels").mapNotNull { it as? JsonObject }.map { (jStr(it, "k") ?: "") to jInt(it, "n").toString() },
        )
        BreakdownCard(
            if (isFi) "Maat" else "Countries",
            jArr(d, "countries").mapNotNull { it as? JsonObject }.map { (jStr(it, "k") ?: "") to jInt(it, "n").toString() },
        )
        BreakdownCard(
            if (isFi) "Kaupungit" else "Cities",
            jArr(d, "cities").mapNotNull { it as? JsonObject }.map { (jStr(it, "k") ?: "") to jInt(it, "n").toString() },
        )
    }
}
