/*
 * Adds one lazy-list item that reads the current lesson, the next lesson and the Wilma setup flag
 * from caller-owned MutableState holders and passes them to LessonStatusCard. Because they are
 * read inside the item lambda, a change to any of them recomposes only this item. A tap goes
 * through LessonClick, which navigates only when the lesson's roomId is not blank.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal fun LazyListScope.CurrentLessonItem(
    lang: String,
    onOpenTimetable: () -> Unit,
    onOpenMap: () -> Unit,
    currentLessonState: MutableState<HomeTimetableLesson?>,
    nextLessonState: MutableState<HomeTimetableLesson?>,
    hasWilmaSetupState: MutableState<Boolean>,
) {
    item {
        val lesson = currentLessonState.value
        val nextLesson = nextLessonState.value
        val hasWilmaSetup = hasWilmaSetupState.value
        // Keyed on onOpenMap: the click lambda keeps its identity across recompositions and is
        // rebuilt only when that callback changes.
        val onLessonClick = remember(onOpenMap) {
            LessonClick(onOpenMap)
        }
        LessonStatusCard(
            currentLesson = lesson,
            nextLesson = nextLesson,
            hasWilmaSetup = hasWilmaSetup,
            lang = lang,
            onOpenTimetable = onOpenTimetable,
            onLessonClick = onLessonClick,
        )
    }
}
