/*
 * Forwards to scanNowForAdmin unchanged; because it is suspend, it needs a coroutine.
 */
package fi.belsanor.ui

import android.content.Context

suspend fun adminWifiScanResults(ctx: Context): List<Triple<String, String, Int>> = scanNowForAdmin(ctx)
