package fi.belsanor.ui

import android.content.Context

/**
 * Suspending wrapper, so it can only be called from a coroutine.
 */
private suspend fun saveUpdatedEntries(context: Context, updated: List<ScheduleEntry>) {
    saveEntries(context, updated)
}
