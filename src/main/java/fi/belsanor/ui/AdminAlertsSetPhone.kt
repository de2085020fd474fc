package fi.belsanor.ui

import com.google.firebase.messaging.FirebaseMessaging
import fi.belsanor.data.AdminAlerts
import kotlinx.coroutines.tasks.await

/** Registers this phone for admin alerts, or removes it. */
suspend fun setAdminAlertsPhone(on: Boolean) {
    // Gets the device's FCM token, to register or remove as `on` says.
    val token = FirebaseMessaging.getInstance().token.await()
    // If fetching the token fails, await throws and neither register nor unregister runs.
    if (on) AdminAlerts.register(token) else AdminAlerts.unregister(token)
}
