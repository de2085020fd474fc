/*
 * Handles the saved crash file in two ways, and both clear crashFound so the card goes away.
 * Sending posts the file's text as a bug report on IO and then deletes the file. Dismissing only
 * deletes it.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState
import fi.belsanor.BuildConfig
import fi.belsanor.data.Api
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.io.File

/** Sends the last crash to the backend as a bug report, then deletes it and hides the card. */
internal class CrashReportAction(
    private val crashFile: File,
    private val scope: CoroutineScope,
    private val busy: MutableState<Boolean>,
    private val crashText: MutableState<String?>,
    private val isFi: Boolean,
    private val crashFound: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Set before launching so the card shows busy at once; the finally block resets it whether
        // the post succeeds or throws.
        busy.value = true
        scope.launch {
            try {
                withContext(Dispatchers.IO) {
                    Api.post("/bug-reports", buildJsonObject {
                        put("description", "Crash: " + crashFile.readText())
                        put("steps", JsonNull)
                        put("appVersion", BuildConfig.VERSION_NAME)
                        put("deviceInfo", deviceInfoLine)
                    })
                    // Deleted only after the post returns. If the post throws, the file and the
                    // card stay so the user can try again, and the error replaces crashText.
                    crashFile.delete()
                }
                crashFound.value = false
            } catch (e: Exception) {
                crashText.value = (if (isFi) "Lähetys epäonnistui: " else "Sending failed: ") + Api.friendly(e)
            } finally {
                busy.value = false
            }
        }
    }
}

/** Deletes the last crash without sending it. */
internal class CrashReportDismiss(
    private val crashFile: File,
    private val crashFound: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The result of delete is not checked; the card is hidden either way.
        crashFile.delete()
        crashFound.value = false
    }
}
