package fi.belsanor.data

import android.content.Context
import android.os.Build
import fi.belsanor.BuildConfig
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Admin push notifications ("Notify this phone"). Registers this device's
 * FCM token with the server so it receives admin alerts.
 */
object AdminAlerts {
    private const val PREFS = "ksyk_admin_alerts"
    private const val KEY_ON = "notify_this_phone"

    /**
     * Off until setEnabled stores true.
     */
    fun isEnabled(ctx: Context): Boolean =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ON, false)

    fun setEnabled(ctx: Context, on: Boolean) {
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ON, on).apply()
    }

    /** Register [token] for alerts. */
    fun register(token: String) {
        Api.post("/admin/alerts/devices", buildJsonObject {
            put("fcmToken", token)
            // Trim drops the joining space when either the manufacturer or the model is empty.
            put("label", "${Build.MANUFACTURER} ${Build.MODEL}".trim())
            put("appVersion", BuildConfig.VERSION_NAME)
        })
    }

    /** Stop alerts for this device. */
    fun unregister(token: String) {
        Api.post("/admin/alerts/devices/unregister", buildJsonObject {
            put("fcmToken", token)
        })
    }

    /** Sends a test alert through every configured channel; answers `status` ("sent", "no_channel"), `slack`, `push.sent`, `error`. */
    fun sendTest(): JsonObject = Api.post("/admin/alerts/test", JsonObject(emptyMap())).jsonObject

    /** FCM refreshed this device's token; re-register if alerts are on and an admin token exists. */
    fun onTokenRefreshed(ctx: Context, token: String) {
        // Sends nothing unless the switch is on and an admin token is held.
        if (!isEnabled(ctx) || Api.adminToken == null) return
        // Failures here are only logged, so the caller never sees an exception.
        try {
            register(token)
        } catch (e: Exception) {
            AppLog.warn("FCM", "Alert device re-register failed: ${e.message}")
        }
    }
}
