/*
 * Sends the bug report and drives the form's state flags. It raises loading, builds the JSON body
 * from the field states and posts it off the main thread. Success is set only if the post returns,
 * and any exception becomes a localized error plus a snackbar.
 */
package fi.belsanor.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import fi.belsanor.BuildConfig
import fi.belsanor.data.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Submit */
internal suspend fun bugReportSendBody(
    isFi: Boolean,
    snackbarHostState: SnackbarHostState,
    loading: MutableState<Boolean>,
    errorMsg: MutableState<String?>,
    deviceInfo: String,
    description: MutableState<String>,
    steps: MutableState<String>,
    success: MutableState<Boolean>
) {
    loading.value = true
    // Clears any message left from an earlier attempt.
    errorMsg.value = null
    try {
        var json = buildJsonObject {
            put("description", description.value.trim())
            var st = steps.value.trim()
            // Whitespace-only steps trim to an empty string, so steps is sent as an explicit null
            // and is never omitted.
            if (st.isNotBlank()) {
                put("steps", st)
            } else {
                put("steps", JsonNull)
            }
            put("appVersion", BuildConfig.VERSION_NAME)
            put("deviceInfo", deviceInfo)
        }
        withContext(Dispatchers.IO) {
            Api.post("/bug-reports", json)
        }
        success.value = true
    } catch (e: Exception) {
        errorMsg.value = if (isFi) "Lähetys epäonnistui. Yritä uudelleen." else "Failed to send. Please try again."
        // showSnackbar suspends until the snackbar is dismissed, so loading stays true until then.
        snackbarHostState.showSnackbar(errorMsg.value ?: "Error")
    } finally {
        loading.value = false
    }
}
