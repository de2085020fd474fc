package fi.belsanor.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

/**
 * Card body for the "where and on what" breakdown. Platform counts come from the "sources" object.
 * Version, device, error type and page counts come from arrays.
 */
internal class ErrorReportWhereAndOn(val isFi: Boolean, val e: JsonObject) :
    Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(card: ColumnScope, composer: Composer, changed: Int) {
        if ((changed and 0x51) == 0x10 && composer.getSkipping()) {
            composer.skipToGroupEnd()
            return
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                -2115883633,
                changed,
                -1,
                "fi.belsanor.ui.errorReportItems.<anonymous>.<anonymous> (AdminAlertReport.kt:366)"
            )
        }
        AdminInsightsScreenKt.Masthead(if (isFi) "Missä ja millä" else "Where and on what", composer, 0)
        val platformLabel: String = if (isFi) "Alusta" else "Platform"
        val sources: Map<String, JsonElement>? = AdminInsightsScreenKt.jObj(e, "sources")
        val platforms: List<Pair<String, Int>>
        // A missing "sources" object still renders the platform row, just with an empty list.
        if (sources == null) {
            platforms = emptyList()
        } else {
            val entries: Set<Map.Entry<String, JsonElement>> = sources.entries
            val destination = ArrayList<Pair<String, Int>>(entries.size)
            val iterator: Iterator<Map.Entry<String, JsonElement>> = entries.iterator()
            while (iterator.hasNext()) {
                val next: Map.Entry<String, JsonElement> = iterator.next()
                // Map iteration order is kept, and non-integer values count as 0. For example,
                // {"web": 5, "ios": "x"} gives [("web", 5), ("ios", 0)].
                val primitive: JsonPrimitive? = next.value as? JsonPrimitive
                val key: String = next.key
                destination.add(key to (primitive?.intOrNull ?: 0))
            }
            platforms = destination
        }
        AdminAlertReportKt.Facts(platformLabel, platforms, composer, 64)
        // The remaining rows are built from arrays through pairsOf. The call order below sets
        // their order in the card.
        AdminAlertReportKt.Facts(
            if (isFi) "Sovellusversio" else "App version",
            AdminAlertReportKt.pairsOf(AdminInsightsScreenKt.jArr(e, "versions")),
            composer,
            64
        )
        AdminAlertReportKt.Facts(
            if (isFi) "Laite" else "Device",
            AdminAlertReportKt.pairsOf(AdminInsightsScreenKt.jArr(e, "devices")),
            composer,
            64
        )
        AdminAlertReportKt.Facts(
            if (isFi) "Virhetyyppi" else "Error type",
            AdminAlertReportKt.pairsOf(AdminInsightsScreenKt.jArr(e, "errorTypes")),
            composer,
            64
        )
        AdminAlertReportKt.Facts(
            if (isFi) "Sivu / näkymä" else "Page / screen",
            AdminAlertReportKt.pairsOf(AdminInsightsScreenKt.jArr(e, "urls")),
            composer,
            64
        )
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd()
        }
    }
}
