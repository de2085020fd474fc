/*
 * Renders three equal-width stat tiles side by side from one shared stats state, choosing Finnish
 * or English labels by a flag. Each tile reads a single count from the same ActivityStats value.
 * While that value is null, each tile shows an ellipsis, so the row can appear before any fetch
 * completes and fill in once the state is set.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Bolt
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Row of three stat tiles (views, last hour, errors) for the
 * activity log section.
 */
internal @Composable
/**
 * Reading stats.value during composition makes the row recompose whenever the state object is
 * given new stats.
 */
fun LazyItemScope.AdminActivityStatsRow(isFi: Boolean, stats: MutableState<ActivityStats?>,) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Modifier.weight(1f) on each tile splits the row's width evenly after the two 10dp gaps.
        StatTile(
            modifier = Modifier.weight(1f),
            icon = Icons.Outlined.Visibility,
            value = stats.value?.pageviews24h?.toString() ?: "…",
            label = if (isFi) "24h katselut" else "Views 24h",
            tint = MaterialTheme.colorScheme.primary,
        )
        StatTile(
            modifier = Modifier.weight(1f),
            icon = Icons.Outlined.Bolt,
            value = stats.value?.pageviewsLastHour?.toString() ?: "…",
            label = if (isFi) "Viim. tunti" else "Last hour",
            tint = MaterialTheme.colorScheme.tertiary,
        )
        StatTile(
            modifier = Modifier.weight(1f),
            icon = Icons.Outlined.Warning,
            value = stats.value?.errors24h?.toString() ?: "…",
            label = if (isFi) "Virheet 24h" else "Errors 24h",
            tint = MaterialTheme.colorScheme.error,
        )
    }
}
