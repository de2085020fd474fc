/*
 * Semibold top bar title, Finnish when lang is "fi" and English otherwise.
 */
package fi.belsanor.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

// TopAppBar title
@Composable
internal fun RoomFinderTitleText(lang: String) {
    Text(if (lang == "fi") "Etsi luokka" else "Find a room", fontWeight = FontWeight.SemiBold)
}
