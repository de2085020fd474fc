package fi.belsanor.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

/**
 * Card body for the "where and on what" breakdown. Platform counts come from the "sources" object.
 * Version, device, error type and page counts come from arrays.
 */
@Composable
internal fun ColumnScope.ErrorReportWhereAndOn(isFi: Boolean, e: JsonObject) {
    Masthead(if (isFi) "Missä ja millä" else "Where and on what")
    // A missing "sources" object still renders the platform row, just with an empty list.
    // Map iteration order is kept, and non-integer values count as 0. For example,
    // {"web": 5, "ios": "x"} gives [("web", 5), ("ios", 0)].
    val platforms = e.jObj("sources")?.entries?.map { it.key to ((it.value as? JsonPrimitive)?.intOrNull ?: 0) } ?: emptyList()
    Facts(if (isFi) "Alusta" else "Platform", platforms)
    // The remaining rows are built from arrays through pairsOf. The call order below sets
    // their order in the card.
    Facts(if (isFi) "Sovellusversio" else "App version", pairsOf(e.jArr("versions")))
    Facts(if (isFi) "Laite" else "Device", pairsOf(e.jArr("devices")))
    Facts(if (isFi) "Virhetyyppi" else "Error type", pairsOf(e.jArr("errorTypes")))
    Facts(if (isFi) "Sivu / näkymä" else "Page / screen", pairsOf(e.jArr("urls")))
}
