package fi.belsanor.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

/**
 * Card body for the daily error chart. It turns the report's "daily" array into integer bars in
 * the theme's error colour.
 */
internal class ErrorReportDailyChart(val isFi: Boolean, val e: JsonObject) :
    Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(card: ColumnScope, composer: Composer, changed: Int) {
        // Skips the whole body when the changed flags show nothing new and the composer allows
        // skipping.
        if ((changed and 0x51) == 0x10 && composer.getSkipping()) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                1484436656,
                changed,
                -1,
                "fi.belsanor.ui.errorReportItems.<anonymous>.<anonymous> (AdminAlertReport.kt:360)"
            )
        }
        AdminInsightsScreenKt.Masthead(if (isFi) "Viimeiset 14 päivää" else "Last 14 days", composer, 0)
        val daily: Iterable<JsonElement> = AdminInsightsScreenKt.jArr(e, "daily")
        // Presizes to the array length when it is known, otherwise to a default of 10.
        val destination = ArrayList<Int>(if (daily is Collection<*>) daily.size else 10)
        val iterator: Iterator<JsonElement> = daily.iterator()
        while (iterator.hasNext()) {
            val primitive: JsonPrimitive? = iterator.next() as? JsonPrimitive
            // Entries that are not integer primitives count as 0, so there is still one bar per
            // array entry.
            destination.add(primitive?.intOrNull ?: 0)
        }
        AdminInsightsScreenKt.MiniBars_RPmYEkk(
            destination,
            MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.`$stable`).getError_0d7_KjU(),
            composer,
            8
        )
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
