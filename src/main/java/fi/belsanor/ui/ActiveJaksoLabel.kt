/*
 * Shows the active Jakso as one small, muted line: its name followed by its start and end dates,
 * each formatted by formatJaksoDate with the same lang.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun LazyItemScope.ActiveJaksoLabel(lang: String, active: Jakso) {
    Text(
        text = if (lang == "fi") "Nyt käynnissä: ${active.name} · ${formatJaksoDate(active.startDate, lang)} – ${formatJaksoDate(active.endDate, lang)}"
               else "Currently: ${active.name} · ${formatJaksoDate(active.startDate, lang)} – ${formatJaksoDate(active.endDate, lang)}",
        fontSize = 11.sp,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        modifier = Modifier.padding(start = 2.dp),
    )
}
