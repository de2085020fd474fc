package fi.belsanor.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject

/**
 * Admin → FCM status tiedon lataaja.
 */
internal class FcmStatusLoader(
    private val loadingStatus: MutableState<Boolean>,
    private val fcmStatus: MutableState<JsonObject?>,
) {
    suspend fun load() {
        // The flag is always cleared below, even when the fetch fails, because runCatching keeps
        // the exception from escaping.
        loadingStatus.value = true
        runCatching {
            withContext(Dispatchers.IO) { fetchNotificationStatus() }
        }.onSuccess { fcmStatus.value = it }
        // Errors are silently ignored; the previous status is kept.
        loadingStatus.value = false
    }
}
