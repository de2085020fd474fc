/*
 * Runs the purge request on Dispatchers.IO and catches any failure. It then clears purging and
 * records either a success message or a failure prefix followed by Api.friendly's text.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState
import fi.belsanor.data.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun runPurgeCache(
    isFi: Boolean,
    purging: MutableState<Boolean>,
    lastActionIsError: MutableState<Boolean>,
    lastAction: MutableState<String>,
) {
    val result = runCatching { withContext(Dispatchers.IO) { purgeCacheRequest() } }
    // This runs on both success and failure, because runCatching has already caught any exception.
    purging.value = false

    lastActionIsError.value = result.isFailure
    lastAction.value = if (result.isSuccess) {
        if (isFi) "Palvelinvälimuisti tyhjennetty" else "Server cache purged"
    } else {
        "${if (isFi) "Tyhjennys epäonnistui" else "Purge failed"}: ${Api.friendly(result.exceptionOrNull() ?: Exception())}"
    }
}
