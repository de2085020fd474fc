/*
 * Renders one lazy-list row by taking the entry at index and passing it to TimelineRow with the
 * current clock value and resolver lambdas. Shared state comes in as holders: the item reads them
 * during composition and writes infoEntryState when the row is tapped, so that holder's owner
 * learns which entry was chosen.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

@Composable
fun LazyItemScope.TimelineItem(
    items: List<ScheduleEntry>,
    index: Int,
    currentEntry: ScheduleEntry?,
    isToday: Boolean,
    lang: String,
    onNavigateToRoom: (roomId: String) -> Unit,
    nowMinsState: MutableIntState,
    subjectResolverState: MutableState<(String) -> String?>,
    subjectColorResolverState: MutableState<(String) -> String?>,
    teacherResolverState: MutableState<(String) -> String?>,
    teacherUrlResolverState: MutableState<(String) -> String?>,
    infoEntryState: MutableState<ScheduleEntry?>,
) {
    // index must be within items, or this throws.
    val entry = items[index]
    // A null currentEntry marks no row as current.
    val isCurrent = entry == currentEntry

    // Reading intValue during composition makes this item recompose when nowMinsState changes.
    val nowMins = nowMinsState.intValue
    TimelineRow(
        entry = entry,
        isCurrent = isCurrent,
        isToday = isToday,
        nowMins = nowMins,
        lang = lang,
        resolveSubject = subjectResolverState.value,
        resolveSubjectColor = subjectColorResolverState.value,
        resolveTeacher = teacherResolverState.value,
        resolveTeacherUrl = teacherUrlResolverState.value,
        // Tapping the row opens the info view for this entry
        onClick = { infoEntryState.value = entry },
        onClickRoom = { if (entry.roomId.isNotBlank()) onNavigateToRoom(entry.roomId) }
    )
}
