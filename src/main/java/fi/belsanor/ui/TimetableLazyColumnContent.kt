/*
 * Builds the timetable screen's lazy list as a function over LazyListScope. It shows a spinner
 * while loading. Otherwise it shows a Wilma prompt, the day header and day selector, jakso
 * controls, a now/next glance for today, the day's timeline or an empty-day message, and a bottom
 * spacer. Plain constructor values are fixed for each instance, while the MutableState holders are
 * read each time invoke runs, so the set of items follows their values at that moment.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.util.Locale

/**
 * LazyColumn content lambda for TimetableScreen.
 *
 * All mutable state objects are passed in as references (they are themselves
 * Compose-observable), so changes to their values are reflected correctly.
 */
internal class TimetableLazyColumnContent(
    private val wilmaConnected: MutableState<Boolean>,
    private val wilmaCount: MutableState<Int>,
    private val activeJaksoId: String,
    private val isToday: Boolean,
    private val currentEntry: ScheduleEntry?,
    private val nextEntry: ScheduleEntry?,
    private val dayEntries: List<ScheduleEntry>,
    private val loading: MutableState<Boolean>,
    private val onOpenWilmaConnect: () -> Unit,
    private val lang: String,
    private val todayDow: Int,
    private val loc: Locale,
    private val selectedDow: MutableIntState,
    private val weekOffset: MutableIntState,
    private val dayName: String,
    private val countByDow: Map<Int, Int>,
    private val jaksot: MutableState<List<Jakso>>,
    private val selectedJaksoId: MutableState<String?>,
    private val onNavigateToRoom: (String) -> Unit,
    private val nowMins: MutableIntState,
    private val subjectResolver: MutableState<(String) -> String?>,
    private val teacherResolver: MutableState<(String) -> String?>,
    private val subjectColorResolver: MutableState<(String) -> String?>,
    private val teacherUrlResolver: MutableState<(String) -> String?>,
    private val infoEntry: MutableState<ScheduleEntry?>,
) : (LazyListScope) -> Unit {

    /**
     * The order of the item calls here is the order on screen; each branch below decides only
     * whether its items are added, not where they go.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.run {
            // While loading, only the spinner is added, so the Wilma prompt and the bottom spacer
            // are left out too.
            if (loading.value) item { CircularProgressIndicator(Modifier.padding(32.dp)) }
            else {
                // Wilma status
                if (!wilmaConnected.value) item { WilmaConnectPrompt(onOpenWilmaConnect, lang) }
                else if (wilmaCount.value > 0) item { WilmaCountPrompt(wilmaCount, onOpenWilmaConnect, lang) }

                // Day selector
                item { with(DayHeaderItem(todayDow, lang, loc, selectedDow, weekOffset, isToday, dayName)) { Content() } }
                // The header and the selector receive the same selectedDow and weekOffset holders,
                // not their current values.
                item { with(DaySelectorItem(todayDow, countByDow, lang, selectedDow, weekOffset)) { Content() } }

                // Jakso controls
                if (jaksot.value.isNotEmpty()) {
                    item { with(JaksoListItem(lang, jaksot, selectedJaksoId)) { Content() } }
                    // The label needs activeJaksoId to match an id in jaksot; with no match
                    // nothing is added, and with duplicate ids find takes the first.
                    jaksot.value.find { it.id == activeJaksoId }?.let { jakso ->
                        item { ActiveJaksoLabel(lang, jakso) }
                    }
                }

                // Now/Next (today school days only)
                if (isToday && selectedDow.intValue in 1..5) {
                    // Reached only for today on days 1 to 5; if both currentEntry and nextEntry
                    // are null, the glance item is skipped.
                    if (currentEntry != null || nextEntry != null) {
                        item {
                            TodayGlanceItem(currentEntry, nextEntry, lang,
                                onNavigateToRoom, nowMins, subjectResolver, teacherResolver)
                        }
                    }
                }

                // Day timetable
                if (dayEntries.isEmpty()) {
                    // Show a day-appropriate message
                    if (selectedDow.intValue in 1..5) {
                        // Days 1 to 5 get the school-day message; any other selectedDow, such as 6
                        // or 7, gets the day-off one.
                        item { NoEntriesSchool(lang) }
                    } else {
                        item { NoEntriesOff(lang) }
                    }
                } else {
                    // The header is added only when the day has entries.
                    item { ScheduleHeaderLabel(isToday, lang) }
                    // The element itself is ignored; TimelineItem gets the whole list and the
                    // index, plus currentEntry and the resolver holders, rather than the single
                    // entry.
                    itemsIndexed(dayEntries) { index, _ ->
                        TimelineItem(
                            dayEntries,
                            index,
                            currentEntry,
                            isToday,
                            lang,
                            onNavigateToRoom,
                            nowMins,
                            subjectResolver,
                            subjectColorResolver,
                            teacherResolver,
                            teacherUrlResolver,
                            infoEntry
                        )
                    }
                }
                // Bottom padding
                item { Spacer(Modifier.height(16.dp)) }
            }
        }
    }
}
