package fi.belsanor.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// label of the first (no-filter) FilterChip
@Composable
internal fun RoomFinderAllTypesLabel(lang: String) {
    // Label of the chip that clears the type filter; non-"fi" gets English.
    Text(if (lang == "fi") "Kaikki" else "All")
}
