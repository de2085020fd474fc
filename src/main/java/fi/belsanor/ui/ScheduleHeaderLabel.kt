/*
 * Shows the bold heading above the lesson list, picking one of four fixed strings from two flags.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun LazyItemScope.ScheduleHeaderLabel(isToday: Boolean, lang: String) {
    Text(
        text = if (isToday) { if (lang == "fi") "Aikataulu" else "Schedule" }
               else { if (lang == "fi") "Päivän tunnit" else "Day schedule" },
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
        color = MaterialTheme.colorScheme.onSurface,
        modifier = Modifier.padding(start = 2.dp, top = 4.dp),
    )
}
