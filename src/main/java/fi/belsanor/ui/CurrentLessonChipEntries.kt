/*
 * Suspends to load schedule entries via loadEntries and returns them unchanged.
 */
package fi.belsanor.ui

import android.content.Context

suspend fun currentLessonChipEntries(ctx: Context): List<ScheduleEntry> {
    return loadEntries(ctx)
}
