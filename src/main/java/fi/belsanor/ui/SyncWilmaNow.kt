/*
 * Suspends on WilmaRefreshWorker.syncNow with the given URL and returns its Int pair unchanged.
 */
package fi.belsanor.ui

import android.content.Context

internal suspend fun syncWilmaNow(context: Context, wilmaUrl: String): Pair<Int, Int> =
    WilmaRefreshWorker.syncNow(context, wilmaUrl)
