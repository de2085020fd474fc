/*
 * Forwards to detectWhereAmI unchanged; because it is suspend, it needs a coroutine.
 */
package fi.belsanor.ui

import android.content.Context

suspend fun adminWifiWhereAmI(ctx: Context): WhereAmIResult = detectWhereAmI(ctx)
