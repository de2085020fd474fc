package fi.belsanor.ui

import android.content.Context
import androidx.compose.runtime.Composable

// Placeholders that let AdminInsightsScreen.kt compile while the insights and activity tabs wait for
// their own issue (18), which puts the written lambda classes in these slots. They draw nothing.

internal data class Metric(val current: Int, val previous: Int)

@Composable internal fun OverviewHeader(isFi: Boolean, s: SummaryData?) {}
@Composable internal fun OverviewKpis(isFi: Boolean, s: SummaryData?) {}
@Composable internal fun DegradedBanner(isFi: Boolean, s: SummaryData) {}
@Composable internal fun EmptyTraffic(isFi: Boolean) {}
@Composable internal fun EngagementRow(isFi: Boolean, s: SummaryData) {}
@Composable internal fun TimeRangeFooter(isFi: Boolean, onRange: (String) -> Unit) {}
@Composable internal fun PageviewsChart(isFi: Boolean, values: List<Int>) {}
@Composable internal fun ErrorsChart(isFi: Boolean, values: List<Int>) {}
@Composable internal fun SourcesHeader(isFi: Boolean, onSessionExpired: () -> Unit, range: String) {}
@Composable internal fun BySourceList(isFi: Boolean, sources: List<Pair<String, Int>>) {}
@Composable internal fun OverviewFooter() {}
@Composable internal fun ErrorsHeader(isFi: Boolean, groups: List<ErrorGroup>) {}
@Composable internal fun NoErrors(isFi: Boolean) {}
@Composable internal fun ErrorGroupCard(g: ErrorGroup, expanded: Boolean, isFi: Boolean, ctx: Context, onOpen: (String?) -> Unit) {}
@Composable internal fun ErrorsFooter() {}
@Composable internal fun AdminActivitySection(isFi: Boolean, onSessionExpired: () -> Unit) {}
