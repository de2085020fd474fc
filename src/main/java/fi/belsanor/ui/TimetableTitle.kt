/*
 * Shows the title text in semi-bold, in Finnish when lang is "fi" and English for any other value.
 */
package fi.belsanor.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun TimetableTitle(lang: String) =
    Text(if (lang == "fi") "Lukujärjestys" else "Timetable", fontWeight = FontWeight.SemiBold)
