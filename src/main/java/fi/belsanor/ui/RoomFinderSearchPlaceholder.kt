/*
 * Localized hint shown in the empty search field.
 */
package fi.belsanor.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// placeholder of the search field
@Composable
internal fun RoomFinderSearchPlaceholder(lang: String) {
    // Any lang other than "fi" falls back to English.
    Text(if (lang == "fi") "Etsi numerolla, nimellä tai tyypillä" else "Search by number, name or type")
}
