package fi.belsanor.ui

import android.content.Context
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Writes the reminder-lead preference to LessonReminderScheduler and reschedules
 * all reminders with the new lead applied.
 */
internal class SetLeadMinutesAndReschedule(
    private val ctx: Context,
    private val scope: CoroutineScope,
    private val reminderLead: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // The new lead is saved before the reschedule is launched.
        LessonReminderScheduler.setLeadMinutes(ctx, reminderLead.intValue)
        // Runs asynchronously in scope, so invoke returns before reminders change; cancelling
        // scope stops it.
        scope.launch { RescheduleReminders(ctx).reschedule() }
    }
}
