/*
 * Draws one day's header inside a lazy list: a bold weekday heading, a date subtitle below it, and
 * a tinted "Today"/"Tänään" badge when the day's date equals today. Weekday and month names come
 * from the given Locale. The lang code picks the casing and the date order: "fi" gives lowercase
 * weekday names and the day first, and any other code gives a capitalised weekday and the month
 * first. A day with no date shows its label as both heading and subtitle.
 */
package fi.belsanor.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

class LunchDayItem(
    private val day: LunchDay,
    private val today: LocalDate,
    private val loc: Locale,
    private val lang: String,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
            // today is non-null, so an undated day is never treated as today and never gets the
            // highlight or badge.
            val isToday = day.date == today
            Column(Modifier.padding(top = 8.dp)) {
                // With lang "fi" the whole name is lowercased using loc's rules. Otherwise only
                // the first character is title-cased and the rest keeps the locale's casing.
                val displayName = day.date?.dayOfWeek
                    ?.getDisplayName(TextStyle.FULL, loc)
                    ?.let { name ->
                        if (lang == "fi") name.lowercase(loc)
                        else name.replaceFirstChar { it.titlecase(loc) }
                    } ?: day.label
                Text(
                    displayName,
                    style = MaterialTheme.typography.headlineMedium,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onSurface,
                    letterSpacing = (-0.4).sp,
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The pattern depends on lang while the month name depends on loc, so the two
                    // can disagree. For example, lang "en" with an English locale formats March 5
                    // as "March 5". A new formatter is built on every recomposition.
                    val dateSubtitle = day.date?.format(
                        DateTimeFormatter.ofPattern(
                            if (lang == "fi") "d. MMMM" else "MMMM d",
                            loc,
                        )
                    ) ?: day.label
                    Text(
                        dateSubtitle,
                        style = MaterialTheme.typography.bodyMedium,
                        color = if (isToday) MaterialTheme.colorScheme.primary
                                else MaterialTheme.colorScheme.onSurfaceVariant,
                        fontWeight = FontWeight.Medium,
                    )
                    // The spacer is added only together with the badge, so on other days the
                    // subtitle has no trailing gap.
                    if (isToday) {
                        Spacer(Modifier.width(6.dp))
                        // clip comes before background, so the 15%-alpha tint fills only the
                        // rounded shape. Padding comes after, so it sits inside the tinted area.
                        Box(
                            Modifier
                                .clip(RoundedCornerShape(6.dp))
                                .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.15f))
                                .padding(horizontal = 6.dp, vertical = 2.dp)
                        ) {
                            Text(
                                if (lang == "fi") "Tänään" else "Today",
                                color = MaterialTheme.colorScheme.primary,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                }
            }
    }
}
