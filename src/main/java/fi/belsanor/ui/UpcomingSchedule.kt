/*
 * Shows up to five upcoming lessons in a ScheduleStrip and passes the current lesson's subject,
 * which is null when currentLessonState holds no lesson.
 */
package fi.belsanor.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun UpcomingSchedule(
    upcoming: List<HomeTimetableLesson>,
    lang: String,
    onOpenTimetable: () -> Unit,
    currentLessonState: MutableState<HomeTimetableLesson?>,
) {
    ScheduleStrip(
        today = upcoming.take(5),
        currentSubject = currentLessonState.value?.subject,
        lang = lang,
        onOpenTimetable = onOpenTimetable,
    )
}
