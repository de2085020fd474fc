package fi.belsanor.ui

/**
 * Click action that navigates to the current entry.
 */
internal class TodayGlanceNavigateAction(
    private val onNavigate: (ScheduleEntry) -> Unit,
    private val current: ScheduleEntry,
) : () -> Unit { override fun invoke() { onNavigate(current) } }
