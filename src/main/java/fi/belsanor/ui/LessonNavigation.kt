/*
 * Binds one lesson to a navigation callback, so invoking this object navigates to that lesson.
 */
package fi.belsanor.ui

internal class LessonNavigation(
    private val onNavigate: (HomeTimetableLesson) -> Unit,
    private val current: HomeTimetableLesson,
) : () -> Unit {
    override fun invoke() = navigate()

    private fun navigate() {
        onNavigate(current)
    }
}
