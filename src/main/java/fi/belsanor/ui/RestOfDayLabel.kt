/*
 * Shows the rest-of-day heading, in Finnish only when lang is "fi".
 */
package fi.belsanor.ui

import androidx.compose.runtime.Composable

@Composable
internal fun RestOfDayLabel(lang: String) {
    SectionLabel(if (lang == "fi") "Loput tunnit" else "Rest of your day")
}
