package fi.belsanor.ui

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reschedules lesson reminders based on the currently saved schedule entries.
 * Respects the active jakso: only entries from the active jakso (or "all") are
 * scheduled. If the active jakso can't be determined, all entries are scheduled.
 * The entries are loaded on Dispatchers.IO.
 */
internal class RescheduleReminders(private val ctx: Context) {

    suspend fun reschedule() {
        val entries = withContext(Dispatchers.IO) { loadEntries(ctx) }
        // No entries still reaches the scheduler, which cancels every reminder scheduled before.
        if (entries.isEmpty()) return LessonReminderScheduler.schedule(ctx, entries)
        // Any failure reading jaksot yields null, which schedules every entry.
        val activeJaksoId = try { withContext(Dispatchers.IO) { activeJaksoId(loadJaksot(ctx)) } } catch (_: Throwable) { null }
        val filtered = if (activeJaksoId != null) {
            // A blank jaksoId counts as "all", so that entry is kept for every jakso.
            entries.filter { e -> val j = e.jaksoId.ifBlank { "all" }; j == "all" || j == activeJaksoId }
        } else entries
        LessonReminderScheduler.schedule(ctx, filtered)
    }
}
