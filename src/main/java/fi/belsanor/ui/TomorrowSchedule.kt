/*
 * Shows at most the first five of tomorrow's lessons in a ScheduleStrip, with currentSubject left
 * null; take(5) returns the whole list when it is shorter.
 */
package fi.belsanor.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun TomorrowSchedule(
    lang: String,
    onOpenTimetable: () -> Unit,
    tomorrowScheduleState: MutableState<List<HomeTimetableLesson>>,
) {
    ScheduleStrip(
        today = tomorrowScheduleState.value.take(5),
        currentSubject = null,
        lang = lang,
        onOpenTimetable = onOpenTimetable,
    )
}
