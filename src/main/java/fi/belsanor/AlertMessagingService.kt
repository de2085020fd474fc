/*
 * Turns admin alert pushes into tappable notifications and passes refreshed push tokens to
 * AdminAlerts. A message's alertId drives everything else. It is put into the intent that opens
 * MainActivity. Its hash is both the PendingIntent request code and the notification id, so a
 * repeat of the same alert replaces the earlier notification and its intent extra instead of
 * adding a second one.
 */
package fi.belsanor

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import fi.belsanor.data.AdminAlerts

/** Admin alert pushes: each shows a notification whose tap opens that alert's report; a new token re-registers. */
class AlertMessagingService : FirebaseMessagingService() {
    override fun onNewToken(token: String) = AdminAlerts.onTokenRefreshed(this, token)

    override fun onMessageReceived(message: RemoteMessage) {
        // A message without alertId is dropped and no notification is shown.
        val id = message.data["alertId"] ?: return
        val manager = NotificationManagerCompat.from(this)
        // Creating a channel that already exists is allowed, so this runs on every message rather
        // than once.
        manager.createNotificationChannel(NotificationChannel("admin_alerts", "Admin alerts", NotificationManager.IMPORTANCE_HIGH))
        // SINGLE_TOP lets a running MainActivity get the id through onNewIntent.
        val open = Intent(this, MainActivity::class.java).putExtra(EXTRA_ALERT_ID, id).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val notification = NotificationCompat.Builder(this, "admin_alerts")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(message.data["title"] ?: "Alert")
            .setContentText(message.data["body"])
            .setContentIntent(PendingIntent.getActivity(this, id.hashCode(), open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
            .setAutoCancel(true)
            .build()
        manager.notify(id.hashCode(), notification)
    }

    companion object {
        const val EXTRA_ALERT_ID = "alertId"
    }
}
