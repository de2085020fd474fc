/*
 * Draws a calendar icon labelled in Finnish when lang equals "fi"; any other value, even "FI",
 * gets English.
 */
package fi.belsanor.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun calendarIcon(lang: String) =
    Icon(Icons.Outlined.CalendarMonth,
        if (lang == "fi") "Wilma-kalenteri" else "Wilma calendar")
