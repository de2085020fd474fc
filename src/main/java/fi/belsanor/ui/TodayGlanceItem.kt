/*
 * Passes the current and next entries to TodayGlanceCard, along with the clock value and the
 * subject and teacher resolvers read from their holders; either entry may be null.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

@Composable
fun LazyItemScope.TodayGlanceItem(
    currentEntry: ScheduleEntry?,
    nextEntry: ScheduleEntry?,
    lang: String,
    onNavigateToRoom: (roomId: String) -> Unit,
    nowMinsState: MutableIntState,
    subjectResolverState: MutableState<(String) -> String?>,
    teacherResolverState: MutableState<(String) -> String?>,
) {
    // Read during composition, so the card recomposes whenever nowMinsState changes.
    val nowMins = nowMinsState.intValue
    TodayGlanceCard(
        current = currentEntry,
        next = nextEntry,
        nowMins = nowMins,
        lang = lang,
        resolveSubject = subjectResolverState.value,
        resolveTeacher = teacherResolverState.value,
        onClickRoom = { entry -> if (entry.roomId.isNotBlank()) onNavigateToRoom(entry.roomId) }
    )
}
