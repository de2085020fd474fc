/*
 * Suspending pass-through that hands the updated schedule list and context to saveEntries.
 */
package fi.belsanor.ui

import android.content.Context

internal suspend fun saveUpdatedEntries(ctx: Context, updated: List<ScheduleEntry>) {
    saveEntries(ctx, updated)
}
