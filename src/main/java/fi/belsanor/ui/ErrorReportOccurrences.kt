package fi.belsanor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.serialization.json.JsonObject

/**
 * Card body listing recent occurrences, one Column per object in list order. An empty list leaves
 * only the heading.
 */
@Composable
internal fun ColumnScope.ErrorReportOccurrences(isFi: Boolean, recent: List<JsonObject>) {
    Masthead(if (isFi) "Viimeisimmät esiintymät" else "Latest occurrences")
    for (occurrence in recent) {
        // Each occurrence sits in its own Column spaced by 1 dp
        Column(verticalArrangement = Arrangement.spacedBy(1.dp)) {
            // The summary line holds time label, source, version and device, with null fields
            // dropped. For example, source "web", version "1.2" and no device give "… · web · v1.2".
            // The "v" prefix is added only when a version exists, so a missing version is dropped
            // rather than shown as "vnull".
            Text(
                listOfNotNull(agoLabel(occurrence.jStr("at")), occurrence.jStr("source"), occurrence.jStr("version")?.let { "v$it" }, occurrence.jStr("device")).joinToString(" · "),
                fontSize = 12.sp, fontWeight = FontWeight.Medium,
            )
            // The url is limited to one line and ellipsized when too long.
            occurrence.jStr("url")?.let {
                Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 10.sp, fontFamily = FontFamily.Monospace, overflow = TextOverflow.Ellipsis, maxLines = 1)
            }
        }
    }
}
