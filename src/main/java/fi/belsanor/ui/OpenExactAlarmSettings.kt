package fi.belsanor.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the system "Schedule exact alarms" settings screen so the user can
 * grant the permission.
 */
internal class OpenExactAlarmSettings(private val ctx: Context) : () -> Unit {
    override fun invoke() {
        try {
            // The package URI points the settings screen at this app.
            ctx.startActivity(Intent(
                Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                Uri.fromParts("package", ctx.packageName, null),
            ))
        } catch (_: Exception) {}
    }
}
