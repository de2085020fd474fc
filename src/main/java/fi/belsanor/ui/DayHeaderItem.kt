/*
 * Renders a lazy-list header for the selected day from two shared int states: the selected weekday
 * and a week offset. Content reads both states to work out the shown date. The "Today" button
 * writes both states back. isToday and dayName come from the caller and are not worked out from
 * those states here.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

// Day header (weekday name + formatted date), with a button on the right that
// jumps back to today when another day is shown.
internal class DayHeaderItem(
    private val todayDow: Int,
    private val lang: String,
    private val loc: Locale,
    private val selectedDowState: MutableIntState,
    private val weekOffsetState: MutableIntState,
    private val isToday: Boolean,
    private val dayName: String,
) {
    /**
     * Content is an extension on LazyItemScope, so it runs only inside a lazy-list item. It reads
     * the states' intValue during composition, so a change to either state recomposes it.
     */
    @Composable
    fun LazyItemScope.Content() {
        // The day offset from now is selected weekday minus todayDow plus seven per week of
        // offset. For example, todayDow 3, selected 5 and offset -1 give 5 - 3 - 7 = -5, which is
        // five days back. The pattern puts the day first for "fi" and the month first otherwise,
        // with the month name taken from loc.
        val date = LocalDate.now()
            .plusDays((selectedDowState.intValue - todayDow + weekOffsetState.intValue * 7).toLong())
            .format(
                DateTimeFormatter.ofPattern(
                    if (lang == "fi") "d. MMMM" else "MMMM d", loc
                )
            )
        Row(
            Modifier.fillMaxWidth().padding(top = 8.dp),
            Arrangement.Start, Alignment.CenterVertically
        ) {
            // weight(1f) lets the text column take the leftover width, which pushes the button to
            // the right edge.
            Column(Modifier.weight(1f), Arrangement.Top, Alignment.Start) {
                // For "fi" the whole weekday name is lowercased. Other languages get only the
                // first character title-cased.
                Text(
                    when (lang) {
                        "fi" -> dayName.lowercase(loc)
                        else -> dayName.replaceFirstChar { it.titlecase(loc) }
                    },
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.headlineMedium,
                    letterSpacing = (-0.4).sp
                )
                Text(
                    date,
                    color = if (isToday) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            // The button shows only when the caller's isToday flag is false. The flag is not
            // checked against the two states.
            if (!isToday)
                // Setting the selected weekday to todayDow and the offset to 0 makes the date
                // offset above zero, so the header moves back to today.
                FilledTonalButton(
                    onClick = {
                        selectedDowState.intValue = todayDow
                        weekOffsetState.intValue = 0
                    },
                    shape = RoundedCornerShape(24.dp),
                    contentPadding = PaddingValues(16.dp, 8.dp),
                ) {
                    Text(if (lang == "fi") "Tänään" else "Today")
                }
        }
    }
}
