/*
 * Renders the daily error section: a localized heading, then bars from the report's "daily" array
 * drawn in the theme's error colour.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

@Composable
internal fun ColumnScope.ErrorReportDailyChart(isFi: Boolean, e: JsonObject) {
    Masthead(if (isFi) "Viimeiset 14 päivää" else "Last 14 days")
    // Entries that are not integers become 0, one value per entry, so [3, "x", null] gives [3, 0,
    // 0].
    MiniBars(e.jArr("daily").map { (it as? JsonPrimitive)?.intOrNull ?: 0 }, MaterialTheme.colorScheme.error)
}
