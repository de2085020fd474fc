/*
 * Builds one line over the error groups: summed event counts, the number of groups, and how many
 * are marked new.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/** Resumo agregado no topo. */
@Composable
internal fun LazyItemScope.ErrorsSummary(groups: List<ErrorGroup>, isFi: Boolean) {
    // For example, counts 3 and 5 with one new group give 8 events · 2 issues · 1 new, and an
    // empty list gives zeros.
    Text(
        "${groups.sumOf { it.count }} ${if (isFi) "tapahtumaa" else "events"} · " +
            "${groups.size} ${if (isFi) "ongelmaa" else "issues"} · " +
            "${groups.count { it.isNew }} ${if (isFi) "uutta" else "new"}",
        fontSize = 12.sp,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}
