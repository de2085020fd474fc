/*
 * Renders the small, medium-weight "see all" text inside the announcements button, in Finnish when
 * lang is "fi" and in English otherwise.
 */
package fi.belsanor.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun SeeAllLabel(lang: String) {
    Text(
        text = if (lang == "fi") "Näytä kaikki" else "See all",
        fontSize = 13.sp,
        fontWeight = FontWeight.Medium,
    )
}
