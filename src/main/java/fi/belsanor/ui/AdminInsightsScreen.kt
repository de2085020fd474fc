/*
 * Builds the admin panel's Insights and Alerts screens in Compose. Insights has an overview of
 * traffic KPIs and charts and a list of grouped errors; Alerts has delivery settings, rule
 * switches and history. Each screen loads JSON through Api.get inside rememberRemote, which
 * fetches on the IO dispatcher, re-fetches on a timer and when its keys change, and exposes data,
 * error and loading as state. Lenient jInt/jStr/jBool/jObj/jArr readers turn responses into
 * SummaryData, ErrorGroup lists or AlertsData without throwing on missing fields. Alert actions
 * run in the screen's coroutine scope, report through a shared message state and call reload() on
 * the same Remote after a successful call.
 */
package fi.belsanor.ui

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fi.belsanor.data.AdminAlerts
import fi.belsanor.data.Api
import fi.belsanor.data.ApiException
import java.time.Instant
import java.util.Locale
import java.util.TreeMap
import kotlin.math.roundToInt
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject

// Admin panel analytics: insights overview, grouped errors and alert settings.

const val ADMIN_SECTION_ALERTS = 2

// Shared palette and shapes.

val GOOD = Color(0xFF12B76A)

/**
 * Shared by Card and Kpi so both kinds of tile get the same rounded corners.
 */
val CardShape = RoundedCornerShape(10.dp)

/** Time-range chip options (key to label). */
internal val RANGES = listOf("24h" to "24h", "7d" to "7d", "30d" to "30d", "90d" to "90d")

/** Alert rule rows: key, Finnish and English label, Finnish and English explanation. */
private val RULE_DEFS = listOf(
  RuleDef("crash", "Kaatuminen", "App crash", "Sovellus tai sivusto kaatuu", "The app or website crashes"),
  RuleDef("newError", "Uusi virhe", "New error", "Virhe, jota ei ole nähty 30 päivään", "An error not seen in 30 days"),
  RuleDef("errorSpike", "Virhepiikki", "Error spike", "Liikaa virheitä lyhyessä ajassa", "Too many errors in a short window"),
  RuleDef("loginFailures", "Epäonnistuneet kirjautumiset", "Failed sign-ins", "Joku saattaa arvailla salasanaa", "Someone may be guessing a password"),
  RuleDef("adminLogin", "Jokainen admin-kirjautuminen", "Every admin sign-in", "Kirjautuminen uudesta osoitteesta", "Sign-in from a new address"),
  RuleDef("ticket", "Uusi tukipyyntö", "New support ticket", "Joku lähettää tukipyynnön", "Someone files a ticket"),
  RuleDef("dailyDigest", "Päiväyhteenveto", "Daily digest", "Eilinen luvuiksi ja yleisimmät virheet", "Yesterday in numbers plus top errors"),
)

// Lenient JsonObject field readers: a missing or wrongly typed field yields a default
// instead of throwing.

fun JsonObject.jInt(k: String): Int = (this[k] as? JsonPrimitive)?.intOrNull ?: 0

/**
 * A JsonNull value also gives null here, because contentOrNull is null for JsonNull.
 */
fun JsonObject.jStr(k: String): String? = (this[k] as? JsonPrimitive)?.contentOrNull

fun JsonObject.jBool(k: String): Boolean = (this[k] as? JsonPrimitive)?.booleanOrNull ?: false

fun JsonObject.jObj(k: String): JsonObject? = this[k] as? JsonObject

/**
 * Returning an empty array rather than null lets callers loop or map over the result without a
 * null check.
 */
fun JsonObject.jArr(k: String): JsonArray = (this[k] as? JsonArray) ?: JsonArray(emptyList())

// Formatting helpers.

fun fmt(n: Int): String = when {
  // Integer division drops the fraction, so 12_345 becomes "12k".
  n >= 10_000 -> "${n / 1000}k"
  // 1_234 becomes "1.2k". Locale.US forces a dot as the decimal sign, and 9_999 rounds up to
  // "10.0k".
  n >= 1000 -> "%.1fk".format(Locale.US, n / 1000.0)
  else -> n.toString()
}

/**
 * Turns an ISO-8601 instant into a compact age such as "5m". A null input gives a dash.
 */
fun agoLabel(iso: String?): String {
  if (iso == null) return "–"
  // If Instant.parse throws, the label falls back to the first 16 characters of the raw string.
  return runCatching {
    // Elapsed whole seconds. A timestamp in the future makes this negative, so it falls into the
    // first branch.
    val s = (System.currentTimeMillis() - Instant.parse(iso).toEpochMilli()) / 1000
    when {
      // A negative age is shown as "0s". For example, 5_000 s falls through to the hours branch
      // and shows "1h".
      s < 60 -> "${s.coerceAtLeast(0)}s"
      s < 3600 -> "${s / 60}m"
      s < 86400 -> "${s / 3600}h"
      else -> "${s / 86400}d"
    }
  }.getOrDefault(iso.take(16))
}

// Remote-load state for one endpoint: it loads again whenever a key changes or reload() is
// called, and with refreshMs > 0 it keeps re-fetching at that interval.

@Composable
fun <T> rememberRemote(vararg keys: Any?, refreshMs: Long = 0L, fetch: () -> T): Remote<T> {
  // The same Remote instance lives across recompositions, and callers read its data, error and
  // loading fields as state.
  val r = remember { Remote<T>() }
  // The running loop always calls the newest fetch lambda, so a new lambda on recomposition does
  // not restart the effect.
  val latest by rememberUpdatedState(fetch)
  // A change in any key or in r.tick cancels the running loop, including a pending delay, and
  // starts a fresh load at once.
  LaunchedEffect(*keys, r.tick) {
    while (true) {
      r.loading = true
      // Any exception from fetch is caught and stored as error. A success clears the old error,
      // but a failure keeps the last data, so screens can show stale values beside an error.
      withContext(Dispatchers.IO) { runCatching { latest() } }
        .onSuccess { r.data = it; r.error = null }
        .onFailure { r.error = it }
      r.loading = false
      // With the default refreshMs of 0 the loop runs exactly once per start.
      if (refreshMs <= 0L) break
      delay(refreshMs)
    }
  }
  return r
}

// Shared building blocks.

@Composable
fun Masthead(text: String) {
  // Uppercased small bold caption, used as a heading inside cards and KPI tiles.
  Text(
    text.uppercase(),
    color = MaterialTheme.colorScheme.onSurfaceVariant,
    fontSize = 10.sp,
    fontWeight = FontWeight.Bold,
    letterSpacing = 1.sp,
  )
}

@Composable
fun Card(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
  // The caller's modifier is applied first, then full width, clipping, background and padding,
  // with 8 dp between children.
  Column(
    modifier
      .fillMaxWidth()
      .clip(CardShape)
      .background(MaterialTheme.colorScheme.surfaceContainerLow)
      .padding(14.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp),
    content = content,
  )
}

/** Pill-shaped selectable chip. */
@Composable
fun Chip(selected: Boolean, label: String, onClick: () -> Unit) {
  // The 36 dp minimum height keeps the chip a usable touch target even with short labels.
  Box(
    Modifier
      .clip(RoundedCornerShape(8.dp))
      .background(if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceContainerHigh)
      .clickable(onClick = onClick)
      .heightIn(min = 36.dp)
      .padding(horizontal = 14.dp),
    contentAlignment = Alignment.Center,
  ) {
    Text(
      label,
      color = if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
      fontSize = 13.sp,
      fontWeight = FontWeight.SemiBold,
    )
  }
}

@Composable
fun ChipRow(options: List<Pair<String, String>>, selected: String, onSelect: (String) -> Unit) {
  Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
    // Selection is decided by comparing the key, never the label, so labels can change with
    // language.
    for ((value, label) in options) Chip(selected = selected == value, label = label, onClick = { onSelect(value) })
  }
}

@Composable
fun LoadFailure(isFi: Boolean, error: Throwable, onSessionExpired: () -> Unit, onRetry: () -> Unit) {
  // Errors that are not ApiException give a null status and land in the generic branch, which
  // offers a retry.
  val status = (error as? ApiException)?.status
  when (status) {
    401 -> SessionExpiredCard(isFi, onSessionExpired)
    403 -> Card {
      Text(
        if (isFi) "Vain omistaja näkee tämän." else "Only the owner can see this.",
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
      )
    }
    else -> Card {
      Text(
        (if (isFi) "Lataus epäonnistui: " else "Couldn't load: ") + Api.friendly(error),
        color = MaterialTheme.colorScheme.error,
        fontSize = 12.sp,
      )
      TextButton(onClick = onRetry) { Text(if (isFi) "Yritä uudelleen" else "Retry") }
    }
  }
}

/** Mini bar chart: one bar per bucket, height proportional to the bucket's share of the
 * window maximum; empty buckets get a thin bar in the outline colour. */
@Composable
fun MiniBars(values: List<Int>, color: Color) {
  // The colour is read here because MaterialTheme is only reachable from composable code, not from
  // the draw scope below.
  val empty = MaterialTheme.colorScheme.outlineVariant
  Canvas(Modifier.fillMaxWidth().height(56.dp)) {
    if (values.isEmpty()) return@Canvas
    // The maximum is forced to at least 1, so an all-zero list does not divide by zero.
    val max = (values.maxOrNull() ?: 1).coerceAtLeast(1)
    val gap = 1.5.dp.toPx()
    // With 3 values, a 100 px width and a 2 px gap, each bar is (100 - 4) / 3 = 32 px wide, at x =
    // 0, 34 and 68.
    val barW = ((size.width - gap * (values.size - 1)) / values.size).coerceAtLeast(1f)
    values.forEachIndexed { i, v ->
      val h = if (v == 0) 1.5.dp.toPx() else (v.toFloat() / max) * size.height
      drawRoundRect(
        color = if (v == 0) empty else color,
        topLeft = Offset(x = i * (barW + gap), y = size.height - h),
        size = Size(width = barW, height = h),
        cornerRadius = CornerRadius(1.5.dp.toPx()),
      )
    }
  }
}

// The Insights section: Overview / Errors / Logs sub-tabs.

@Composable
fun AdminInsightsSection(isFi: Boolean, onSessionExpired: () -> Unit) {
  // The chosen sub-tab key survives configuration changes and process recreation.
  var sub by rememberSaveable(init = AdminInsightsOverviewState)
  Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
    Box(Modifier.padding(horizontal = 16.dp, vertical = 4.dp)) {
      ChipRow(
        listOf(
          "overview" to (if (isFi) "Yleiskatsaus" else "Overview"),
          "errors" to (if (isFi) "Virheet" else "Errors"),
          "logs" to (if (isFi) "Lokit" else "Logs"),
        ),
        selected = sub,
        onSelect = { sub = it },
      )
    }
    // The weight gives the tab body all the height left under the chip row, which bounds the lazy
    // lists inside.
    Box(Modifier.weight(1f)) {
      // Any stored key other than "overview" or "errors" shows the logs section.
      when (sub) {
        "overview" -> InsightsOverview(isFi, onSessionExpired)
        "errors" -> InsightsErrors(isFi, onSessionExpired)
        else -> AdminActivitySection(isFi, onSessionExpired)
      }
    }
  }
}

// Overview tab: KPIs, engagement, charts and traffic sources for the selected range.

@Composable
private fun InsightsOverview(isFi: Boolean, onSessionExpired: () -> Unit) {
  // rangeS is the state object that the range chips can write. range is its current value, and it
  // keys both loads below.
  val rangeS = rememberSaveable(init = InsightsOverviewRangeFactory)
  val range by rangeS

  // The summary refreshes every 30 s and the timeseries every 60 s. A new range restarts both at
  // once.
  val summary = rememberRemote(range, refreshMs = 30_000L) {
    parseSummary(Api.get("/admin/insights/summary?range=$range").jsonObject)
  }
  val ts = rememberRemote(range, refreshMs = 60_000L) { Api.get("/admin/analytics/timeseries?range=$range").jsonObject }

  val s = summary.data
  val t = ts.data
  // Buckets are rebuilt only when a new timeseries object arrives or the range changes. Their
  // edges follow the clock at that moment.
  val pageviews = remember(t, range) { t?.let { series(it.jArr("pageviews"), range) } ?: emptyList() }
  val errors = remember(t, range) { t?.let { series(it.jArr("errors"), range) } ?: emptyList() }

  LazyColumn(
    Modifier.fillMaxSize(),
    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    verticalArrangement = Arrangement.spacedBy(10.dp),
  ) {
    item { RangeChipsItem(rangeS) }
    // The error card appears only when no summary has loaded yet. After a failed refresh, the
    // earlier numbers stay on screen instead.
    summary.error?.let { if (s == null) item { LoadFailure(isFi, it, onSessionExpired) { summary.reload() } } }

    s?.let { item { with(InsightsOverviewCardItem(isFi, it)) { invoke() } } }
    item { OverviewKpis(isFi, s) }

    // Degraded-data banner, empty-traffic hint and engagement row.
    if (s != null && s.degraded.isNotEmpty()) item { DegradedBanner(isFi, s) }
    // Missing metrics count as zero. The hint is suppressed while the degraded banner is shown,
    // since zeros may then just mean missing data.
    if (s != null && s.degraded.isEmpty() && listOf("visitors", "sessions", "pageviews").all { (s.metrics[it]?.current ?: 0) == 0 }) {
      item { EmptyTraffic(isFi) }
    }
    // The engagement row shows if either average is present. Each is nullable so absent values can
    // be hidden.
    if (s != null && (s.avgSessionSec != null || s.pagesPerSession != null)) item { EngagementRow(isFi, s) }

    // Pageviews + Errors charts.
    item { PageviewsItem(isFi, pageviews) }
    item { ErrorsItem(isFi, errors) }

    // Traffic sources.
    item { BreakdownItem(isFi, rangeS, onSessionExpired) }
    // The source list is added only when the response had at least one source.
    s?.bySource?.takeIf { it.isNotEmpty() }?.let { sources -> item { BySourceList(isFi, sources) } }

    item { Spacer(Modifier.height(24.dp)) }
  }
}

/**
 * Parsed overview payload. Engagement values are null when the response lacks them, unlike metric
 * counts, which default to zero.
 */
internal data class SummaryData(
  val metrics: Map<String, Metric>,
  val now: Int,
  val byPlatform: String,
  val bySource: List<Pair<String, Int>>,
  val degraded: Set<String>,
  val avgSessionSec: Int?,
  val pagesPerSession: Double?,
  val bouncePct: Int?,
)

private fun parseSummary(o: JsonObject): SummaryData {
  val metricsObj = o.jObj("metrics") ?: JsonObject(emptyMap())
  /**
   * A metric entry that is not an object becomes Metric(0, 0). A missing current or previous field
   * reads as 0.
   */
  val metrics = metricsObj.mapValues { (_, v) -> (v as? JsonObject)?.let { Metric(it.jInt("current"), it.jInt("previous")) } ?: Metric(0, 0) }
  val live = o.jObj("live")
  val byPlatform = live?.jObj("byPlatform")?.entries?.joinToString(" · ", transform = SummaryPlatformFormatter) ?: ""
  /**
   * {"direct":5,"search":12} becomes [("search",12), ("direct",5)]. A non-integer count reads as
   * 0.
   */
  val bySource = (o.jObj("bySource")?.entries ?: emptyList<Map.Entry<String, JsonElement>>()).map { it.key to ((it.value as? JsonPrimitive)?.intOrNull ?: 0) }.sortedByDescending { it.second }
  /**
   * Array entries that are not primitives, or are JSON null, are dropped, and duplicates collapse
   * in the set.
   */
  val degraded = o.jArr("degraded").mapNotNull { (it as? JsonPrimitive)?.contentOrNull }.toSet()
  val engagement = o.jObj("engagement")
  return SummaryData(
    metrics = metrics,
    now = live?.jInt("now") ?: 0,
    byPlatform = byPlatform,
    bySource = bySource,
    degraded = degraded,
    avgSessionSec = (engagement?.get("avgSessionSec") as? JsonPrimitive)?.intOrNull,
    pagesPerSession = (engagement?.get("pagesPerSession") as? JsonPrimitive)?.doubleOrNull,
    bouncePct = (engagement?.get("bouncePct") as? JsonPrimitive)?.intOrNull,
  )
}

// Sums the rows' `n` counts into hourly (up to 7 d) or daily buckets covering the range;
// rows outside the range or with an unparsable timestamp are skipped.
internal fun series(rows: JsonArray, range: String): List<Int> {
  // Any unrecognised range falls back to 24 hours.
  val horizonH = when (range) {
    "7d" -> 168
    "30d" -> 720
    "90d" -> 2160
    else -> 24
  }
  // Ranges up to 7 days use hourly buckets; longer ranges use daily buckets.
  val bucketMs = if (horizonH <= 168) 3_600_000L else 86_400_000L
  val now = System.currentTimeMillis()
  // Both ends are floored to bucket boundaries and the loop includes the end. So "24h" yields 25
  // hourly buckets, "7d" 169, "30d" 31 daily and "90d" 91.
  val start = (now - horizonH * 3_600_000L) / bucketMs * bucketMs
  val end = now / bucketMs * bucketMs
  val map = TreeMap<Long, Int>()
  var t = start
  // Every bucket is pre-filled with 0, so the chart shows empty periods and the list length
  // depends only on range and clock.
  while (t <= end) {
    map[t] = 0
    t += bucketMs
  }
  for (el in rows) {
    val r = el as? JsonObject ?: continue
    val ts = r.jStr("ts") ?: continue
    val tms = runCatching { Instant.parse(ts).toEpochMilli() }.getOrNull() ?: continue
    val bucket = tms / bucketMs * bucketMs
    // Rows whose bucket lies outside the pre-filled range are ignored. Several rows in one bucket
    // are summed.
    if (map.containsKey(bucket)) map[bucket] = (map[bucket] ?: 0) + r.jInt("n")
  }
  // TreeMap orders keys ascending, so the list runs from oldest to newest bucket.
  return map.values.toList()
}

@Composable
internal fun Kpi(modifier: Modifier, label: String, m: Metric?, badWhenUp: Boolean = false, isFi: Boolean, unavailable: Boolean = false) {
  Column(
    modifier = modifier.clip(CardShape).background(MaterialTheme.colorScheme.surfaceContainerLow).padding(12.dp),
    verticalArrangement = Arrangement.spacedBy(4.dp),
  ) {
    Masthead(label)
    Row(verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
      // "n/a" marks a metric the caller flags as unavailable. "…" means no data has loaded yet.
      val value = when {
        unavailable -> "n/a"
        m != null -> fmt(m.current)
        else -> "…"
      }
      Text(value, fontSize = 24.sp, fontWeight = FontWeight.Bold, color = if (unavailable) MaterialTheme.colorScheme.onSurfaceVariant else Color.Unspecified)
      if (m != null && !unavailable) {
        val delta = when {
          // Both zero shows a dash. A zero previous with a non-zero current shows "new", avoiding
          // division by zero.
          m.previous == 0 && m.current == 0 -> "–"
          m.previous == 0 -> if (isFi) "uusi" else "new"
          else -> {
            // previous 80, current 100 gives +25%. Previous 100, current 80 gives -20%, whose
            // minus sign comes from the number itself.
            val pct = ((m.current - m.previous) * 100.0 / m.previous).roundToInt()
            (if (pct > 0) "+" else "") + "$pct%"
          }
        }
        // With badWhenUp, a fall counts as good, for example for error counts.
        val good = if (badWhenUp) m.current < m.previous else m.current > m.previous
        val color = when {
          // An unchanged value is always neutral, whichever direction counts as good.
          m.current == m.previous -> MaterialTheme.colorScheme.onSurfaceVariant
          good -> GOOD
          else -> MaterialTheme.colorScheme.error
        }
        Text(delta, fontSize = 11.sp, fontWeight = FontWeight.SemiBold, color = color, modifier = Modifier.padding(bottom = 3.dp))
      }
    }
  }
}

// Errors tab: error groups seen in the selected range.

private fun parseErrors(o: JsonObject): List<ErrorGroup> {
  // A missing "groups" field yields an empty list rather than an error.
  val groups = o.jArr("groups")
  val out = mutableListOf<ErrorGroup>()
  for (el in groups) {
    val g = el as? JsonObject ?: continue
    // Groups without a string id are skipped, since the id keys the list items.
    val id = g.jStr("id") ?: continue
    out.add(
      ErrorGroup(
        id = id,
        message = g.jStr("message") ?: "",
        count = g.jInt("count"),
        firstSeen = g.jStr("firstSeen"),
        lastSeen = g.jStr("lastSeen"),
        sources = g.jObj("sources")?.entries?.joinToString(" · ", transform = ParseErrorEntryFormatter) ?: "",
        version = (g.jArr("versions").firstOrNull() as? JsonArray)?.firstOrNull()?.let { (it as? JsonPrimitive)?.contentOrNull },
        stack = g.jStr("sampleStack"),
        url = g.jStr("sampleUrl"),
        isNew = g.jBool("isNew"),
      ),
    )
  }
  return out
}

@Composable
private fun InsightsErrors(isFi: Boolean, onSessionExpired: () -> Unit) {
  val ctx = LocalContext.current
  // The range and the open state are saveable, so the chosen range and the expanded rows survive
  // recreation.
  val rangeS = rememberSaveable(init = InsightsErrorsRangeState)
  val range by rangeS
  val openS = rememberSaveable(init = InsightsErrorsOpenState)

  // The list reloads every 60 s and immediately when the range changes.
  val remote = rememberRemote(range, refreshMs = 60_000L) {
    parseErrors(Api.get("/admin/insights/errors?range=$range").jsonObject)
  }

  val groups = remote.data
  LazyColumn(
    Modifier.fillMaxSize(),
    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp),
  ) {
    item { ErrorRangeChips(rangeS) }
    // The error card appears only while no list has loaded. A failed refresh keeps the old groups
    // visible.
    remote.error?.let { if (groups == null) item { ErrorLoadFailure(isFi, it, onSessionExpired, remote) } }
    groups?.let { list ->
      item { ErrorsSummary(list, isFi) }
      if (list.isEmpty()) item { ErrorsCardItem(isFi) }
      // LazyColumn requires these keys to be unique within the list. They also keep each row's
      // state tied to its group when the order changes.
      items(list.size, key = { ErrorGroupIdSelector(list[it]) }) { InsightsErrorsItem(list, openS, isFi, ctx)(this, it) }
    }
    item { Spacer(Modifier.height(24.dp)) }
  }
}

// Alerts tab: delivery channels, this phone's registration, per-rule toggles and alert
// history, re-fetched every 30 s.

private fun parseAlerts(o: JsonObject): AlertsData {
  // A missing settings object is replaced by an empty one, so every flag reads false and the hint
  // reads null.
  val settings = o.jObj("settings") ?: JsonObject(emptyMap())
  val rulesObj = settings.jObj("rules")
  // A rule whose value is not an object counts as disabled.
  val rules = rulesObj?.entries?.associate { it.key to ((it.value as? JsonObject)?.jBool("enabled") ?: false) } ?: emptyMap()
  return AlertsData(
    slackConfigured = settings.jBool("slackConfigured"),
    slackHint = settings.jStr("slackHint"),
    fcmConfigured = settings.jBool("fcmConfigured"),
    rules = rules,
    deviceIds = o.jArr("devices").mapNotNull { (it as? JsonObject)?.jStr("id") },
    history = o.jArr("history").mapNotNull { it as? JsonObject }.take(60),
  )
}

@Composable
fun AdminAlertsSection(isFi: Boolean, onSessionExpired: () -> Unit) {
  val ctx = LocalContext.current
  val scope = rememberCoroutineScope()
  // No keys are given, so only r.tick or the 30 s timer trigger new loads.
  val remote = rememberRemote(refreshMs = 30_000L) { parseAlerts(Api.get("/admin/alerts").jsonObject) }
  val data = remote.data
  val messageS = remember { mutableStateOf<String?>(null) }
  var message by messageS
  val busyS = remember { mutableStateOf(false) }
  val optimistic = remember { mutableStateMapOf<String, Boolean>() }
  // The id of the open alert report is saveable, so an open report survives recreation.
  var openAlert: String? by rememberSaveable { mutableStateOf<String?>(null) }
  var historyFilter by rememberSaveable { mutableStateOf("all") }

  // Open the alert that navigation asked for, then clear the request.
  LaunchedEffect(AdminPanelNav.pendingAlertId) {
    AdminPanelNav.pendingAlertId?.let {
      openAlert = it
      AdminPanelNav.pendingAlertId = null
    }
  }

  val phoneTailS = remember { mutableStateOf<String?>(null) }
  var phoneTail by phoneTailS
  // Runs once each time the section enters composition. The lookup runs on the IO dispatcher.
  LaunchedEffect(Unit) { phoneTail = withContext(Dispatchers.IO) { fetchFcmTokenSuffix() } }
  // The phone counts as registered only when its value from fetchFcmTokenSuffix appears in the
  // server's device ids.
  val phoneOn = phoneTail != null && data != null && phoneTail in data.deviceIds

  // Registered before the early return below, so a permission result can still arrive while a
  // report is open.
  val permLauncher = rememberLauncherForActivityResult(
    ActivityResultContracts.RequestPermission(),
  ) { granted ->
    if (granted) {
      // Registration starts only after the notification permission is granted. A denial just shows
      // a hint.
      setPhone(scope, ctx, remote, busyS, messageS, isFi, true)
    } else {
      message = if (isFi) "Ilmoitukset on estetty. Salli ne Androidin asetuksista." else "Notifications are blocked. Allow them in Android settings."
    }
  }

  // An open report replaces the whole list. The effects and launcher above keep running, and the
  // back callback clears openAlert.
  openAlert?.let {
    AlertReport(isFi, it, { openAlert = null }, onSessionExpired)
    return
  }

  LazyColumn(
    Modifier.fillMaxSize(),
    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    verticalArrangement = Arrangement.spacedBy(10.dp),
  ) {
    // The error card shows only when nothing has loaded. Later refresh failures leave the loaded
    // settings visible.
    remote.error?.let { if (data == null) item { AdminLoadFailureItem(isFi, it, onSessionExpired, remote) } }
    message?.let { item { Text(it) } }

    if (data != null) {
      item(content = adminAlertsCardItem(isFi, data, phoneOn, busyS, phoneTailS, ctx, permLauncher, scope, remote, messageS))
      item(content = adminAlertsItem(data, isFi, scope, remote, busyS, messageS))
      item {
        Card {
          Masthead(if (isFi) "Säännöt" else "Rules")
          for (r in RULE_DEFS) Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
              Text(if (isFi) r.fi else r.en, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
              Text(if (isFi) r.descFi else r.descEn, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
            }
            // An optimistic value from a pending toggle wins over the loaded rule; an unknown rule
            // shows as off.
            Switch(checked = optimistic[r.key] ?: data.rules[r.key] ?: false, onCheckedChange = adminAlertsRuleToggle(r, optimistic, scope, remote, messageS))
          }
        }
      }
      item {
        AlertHistory(isFi, data.history, historyFilter, { historyFilter = it }) { openAlert = it }
      }
    } else if (remote.loading && remote.error == null) {
      // The spinner shows only before the first data arrives and while no error is pending.
      item { CircularProgressIndicator(Modifier.padding(16.dp)) }
    }
    item {
      Spacer(Modifier.height(24.dp))
    }
  }
}

// Registers or unregisters this phone for push alerts, then stores the choice locally.
internal fun setPhone(scope: CoroutineScope, ctx: Context, remote: Remote<AlertsData>, busyS: MutableState<Boolean>, messageS: MutableState<String?>, isFi: Boolean, on: Boolean) {
  // These delegates write to states owned by the section, so the UI sees busy and message changes
  // at once.
  var busy by busyS
  var message by messageS
  scope.launch {
    busy = true
    try {
      withContext(Dispatchers.IO) { setAdminAlertsPhone(on) }
      // The local enabled flag is stored only after the server call succeeds, so a failure leaves
      // it unchanged.
      AdminAlerts.setEnabled(ctx, on)
      remote.reload()
      message = null
    } catch (e: CancellationException) {
      // Cancellation is rethrown so that leaving the screen cancels the job instead of surfacing
      // as an error message.
      throw e
    } catch (e: Throwable) {
      // A 403 gets a specific owner-only text. Any other failure uses Api.friendly.
      message = if ((e as? ApiException)?.status == 403) {
        if (isFi) "Vain omistaja voi rekisteröidä laitteen." else "Only the owner can register a device."
      } else {
        Api.friendly(e)
      }
    } finally {
      // busy is reset on every outcome, including cancellation.
      busy = false
    }
  }
}

// Flips a rule immediately in the UI; the optimistic value is dropped once the request ends, after a
// success has put the new value into the loaded data until the re-fetch arrives.
internal fun adminAlertsToggleRule(optimistic: SnapshotStateMap<String, Boolean>, scope: CoroutineScope, remote: Remote<AlertsData>, messageS: MutableState<String?>, key: String, on: Boolean) {
  var message by messageS
  // The override is set before the request starts, so the switch flips in the same frame.
  optimistic[key] = on
  scope.launch {
    try {
      withContext(Dispatchers.IO) { toggleAdminRule(key, on) }
      // On success, the loaded data is patched so the switch keeps the new value after the
      // override is removed. If no data has loaded, it stays null.
      remote.data = remote.data?.let { it.copy(rules = it.rules + (key to on)) }
      remote.reload()
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      message = Api.friendly(e)
    } finally {
      // The override is removed on every outcome. After a failure, the switch falls back to the
      // last loaded value, and the error text explains why.
      optimistic.remove(key)
    }
  }
}

internal fun adminAlertsSendTest(scope: CoroutineScope, isFi: Boolean, remote: Remote<AlertsData>, busyS: MutableState<Boolean>, messageS: MutableState<String?>) {
  var busy by busyS
  var message by messageS
  scope.launch {
    busy = true
    try {
      // A "sent" reply with slack "ok" and push.sent 2 gives "Slack: ok · Phones: 2 delivered".
      // With neither part present, it gives "OK".
      val res = withContext(Dispatchers.IO) { AdminAlerts.sendTest() }
      val parts = mutableListOf<String>()
      res.jStr("slack")?.let { parts.add("Slack: $it") }
      res.jObj("push")?.let {
        parts.add((if (isFi) "Puhelimet: " else "Phones: ") + it.jInt("sent") + (if (isFi) " toimitettu" else " delivered"))
      }
      // "no_channel" gets fixed advice. Any other status shows the reply's error text or a plain
      // "Not sent".
      message = when (res.jStr("status")) {
        "sent" -> parts.joinToString(" · ").ifEmpty { "OK" }
        "no_channel" -> if (isFi) "Ei kanavaa: yhdistä Slack tai rekisteröi puhelin." else "No channel: connect Slack or register a phone first."
        else -> res.jStr("error") ?: if (isFi) "Ei lähetetty." else "Not sent."
      }
      remote.reload()
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      message = Api.friendly(e)
    } finally {
      busy = false
    }
  }
}
