/*
 * A suspending pass-through that returns whatever loadEntries yields for the context.
 */
package fi.belsanor.ui

import android.content.Context

internal suspend fun loadScheduleEntries(context: Context): List<ScheduleEntry> {
    return loadEntries(context)
}
