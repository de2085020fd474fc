/*
 * Draws the insights overview's pieces from a SummaryData: the live count, four KPIs, a banner
 * naming degraded sources, a card for a range with no traffic, engagement figures and the traffic
 * sources. Each piece reads its figures straight from the summary and picks Finnish or English
 * text by isFi. Metric pairs the selected range's value with the previous period's value.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale

// The insights overview's own items: live users, KPIs against the previous period, degraded
// sources, empty traffic, engagement and traffic sources.

/** One metric for the selected range and the period of the same length before it. */
internal data class Metric(val current: Int, val previous: Int)

@Composable
internal fun ColumnScope.InsightsOverviewCardContent(isFi: Boolean, s: SummaryData) {
  Masthead(if (isFi) "Paikalla nyt" else "Live now")
  Text(fmt(s.now), fontSize = 24.sp, fontWeight = FontWeight.Bold)
  /**
   * The platform line is left out when byPlatform is empty.
   */
  if (s.byPlatform.isNotEmpty()) Text(s.byPlatform, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
}

@Composable
internal fun OverviewKpis(isFi: Boolean, s: SummaryData?) {
  // The third value marks metrics where a rise is bad; only errors has it set.
  val kpis = listOf(
    Triple("visitors", if (isFi) "Kävijät" else "Visitors", false), Triple("sessions", if (isFi) "Istunnot" else "Sessions", false),
    Triple("pageviews", if (isFi) "Sivunäytöt" else "Pageviews", false), Triple("errors", if (isFi) "Virheet" else "Errors", true),
  )
  // chunked(2) lays the four KPIs out as two rows of two, each taking an equal share of the width
  // through weight(1f).
  for (pair in kpis.chunked(2)) Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
    for ((key, label, badWhenUp) in pair) {
      // With a null summary every KPI gets a null metric and none is marked unavailable; otherwise
      // a key listed in degraded marks that KPI unavailable.
      Kpi(Modifier.weight(1f), label, s?.metrics?.get(key), badWhenUp, isFi, unavailable = s != null && key in s.degraded)
    }
  }
}

@Composable
internal fun DegradedBanner(isFi: Boolean, s: SummaryData) = Card {
  Text((if (isFi) "Osa tiedoista puuttuu: " else "Some data is unavailable: ") + s.degraded.joinToString(", "), color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
}

@Composable
internal fun EmptyTraffic(isFi: Boolean) = Card {
  Text(if (isFi) "Ei liikennettä tällä aikavälillä." else "No traffic in this range.", fontSize = 13.sp, fontWeight = FontWeight.Medium)
}

/**
 * listOfNotNull drops each figure the summary lacks. Average session seconds are split into
 * minutes and seconds, so 125 becomes "2m 5s", and pages per session is printed with one decimal
 * in US format, so 2.345 shows as "2.3".
 */
@Composable
internal fun EngagementRow(isFi: Boolean, s: SummaryData) = BreakdownCard(
  if (isFi) "Sitoutuminen" else "Engagement",
  listOfNotNull(
    s.avgSessionSec?.let { (if (isFi) "Istunnon kesto" else "Avg session") to "${it / 60}m ${it % 60}s" },
    s.pagesPerSession?.let { (if (isFi) "Sivuja / istunto" else "Pages / session") to "%.1f".format(Locale.US, it) },
    s.bouncePct?.let { (if (isFi) "Poistumisprosentti" else "Bounce rate") to "$it%" },
  ),
)

/**
 * Each source count is formatted through fmt before the card shows it.
 */
@Composable
internal fun BySourceList(isFi: Boolean, sources: List<Pair<String, Int>>) =
  BreakdownCard(if (isFi) "Lähteet" else "Sources", sources.map { it.first to fmt(it.second) })
