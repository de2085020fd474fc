/*
 * Shows the announcements heading in semibold: in Finnish when lang is exactly "fi", and in
 * English for every other value.
 */
package fi.belsanor.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Suppress("FunctionName")
internal class AnnouncementsTitle(
    private val lang: String,
) {
    @Composable
    operator fun invoke() {
        Text(
            text =
                if (lang == "fi") {
                    "Tiedotteet"
                } else {
                    "Announcements"
                },
            fontWeight = FontWeight.SemiBold,
        )
    }
}
