/*
 * Two helpers for this app's notifications: one opens the system notification settings screen for
 * this app, the other posts a test notification on the "general" channel, in Finnish or English.
 */
package fi.belsanor.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import fi.belsanor.R

/** Opens the system's notification settings of this app. */
internal fun openNotifSettings(ctx: Context) {
    // NEW_TASK lets this start from a context that is not an activity.
    ctx.startActivity(
        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, ctx.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

/** Posts a local notification, so the user sees that notifications reach this device. */
internal fun sendTestNotification(ctx: Context, isFi: Boolean) {
    val manager = NotificationManagerCompat.from(ctx)
    // The channel is created before each post because on Android 8 and later a notification sent
    // to a missing channel is not shown; reusing the id "general" does not add a second channel.
    manager.createNotificationChannel(
        NotificationChannel("general", if (isFi) "Yleiset" else "General", NotificationManager.IMPORTANCE_DEFAULT)
    )
    val notification = NotificationCompat.Builder(ctx, "general")
        .setSmallIcon(R.drawable.ic_notification)
        .setContentTitle(if (isFi) "Testi-ilmoitus" else "Test notification")
        .setContentText(if (isFi) "Ilmoitukset toimivat." else "Notifications work.")
        .setAutoCancel(true)
        .build()
    // The fixed id 1 makes each new test replace the earlier one rather than stack up.
    manager.notify(1, notification)
}
