/*
 * Loads jaksot via loadJaksot and returns activeJaksoId's result, possibly null.
 */
package fi.belsanor.ui

import android.content.Context

suspend fun currentLessonChipActive(ctx: Context): String? {
    val jaksot = loadJaksot(ctx)
    return activeJaksoId(jaksot)
}
