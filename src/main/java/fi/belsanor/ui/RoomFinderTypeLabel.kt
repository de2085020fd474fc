package fi.belsanor.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// label of each room-type FilterChip
@Composable
internal fun RoomFinderTypeLabel(t: String) {
    // Shows the type string as given, untranslated, since no lang is passed.
    Text(t)
}
