/*
 * Shows the rooms heading, in Finnish only when lang is exactly "fi".
 */
package fi.belsanor.ui

import androidx.compose.runtime.Composable

@Composable
internal fun RoomsSectionHeader(
    lang: String,
) {
    SectionHead(if (lang == "fi") "Luokat" else "Rooms")
}
