package fi.belsanor.ui

import com.google.firebase.messaging.FirebaseMessaging
import fi.belsanor.data.AdminAlerts
import kotlinx.coroutines.tasks.await

/** Regista ou remove este telemóvel nos alertas de administração. */
suspend fun setAdminAlertsPhone(on: Boolean) {
    // Obtém o token FCM do dispositivo para ser registado/removido conforme `on`.
    val token = FirebaseMessaging.getInstance().token.await()
    // If fetching the token fails, await throws and neither register nor unregister runs.
    if (on) AdminAlerts.register(token) else AdminAlerts.unregister(token)
}
