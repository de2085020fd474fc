package fi.belsanor.ui

import android.content.Context

/**
 * Refreshes the server map defaults, capturing any failure in the returned result.
 */
internal suspend fun refreshServerMapDefaultsBestEffort(context: Context): Result<Unit> =
    runCatching<Unit> { refreshServerMapDefaults(context) }
