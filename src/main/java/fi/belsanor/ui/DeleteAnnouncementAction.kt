/*
 * Deletes one announcement by id in a coroutine, then reports the outcome through shared Compose
 * state. Invoking it clears deleteTarget and runs the API call on the IO dispatcher. Back on the
 * scope's context, it sets a localized toast and its error flag, and bumps refreshTrigger only on
 * success.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import fi.belsanor.data.Api
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject

internal class DeleteAnnouncementAction(
    private val scope: CoroutineScope,
    private val deleteTarget: MutableState<JsonObject?>,
    private val isFi: Boolean,
    private val id: String,
    private val toast: MutableState<String?>,
    private val toastIsError: MutableState<Boolean>,
    private val refreshTrigger: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // This is cleared before the request starts, so the target is gone even when the delete
        // fails.
        deleteTarget.value = null
        scope.launch {
            val ok = withContext(Dispatchers.IO) {
                // Any exception from the call counts as failure instead of escaping the coroutine.
                kotlin.runCatching { Api.delete("/announcements/$id") }.isSuccess
            }
            toast.value = if (ok) (if (isFi) "Poistettu" else "Deleted")
                          else    (if (isFi) "Poisto epäonnistui" else "Delete failed")
            toastIsError.value = !ok
            if (ok) refreshTrigger.intValue++
        }
    }
}
