/*
 * Handles the announcement form's submit by checking title and body, sending the form as JSON to
 * create or update an announcement, and reporting the result through the shared toast state.
 * Whether it creates or updates depends on whether editingId holds an id. On success it resets
 * every form field and bumps refreshTrigger so watchers can react. On failure it keeps the form
 * for a retry.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.posthog.PostHog
import fi.belsanor.data.Api
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class SubmitAnnouncementClick(
    private val scope: CoroutineScope,
    private val title: MutableState<String>,
    private val body: MutableState<String>,
    private val posting: MutableState<Boolean>,
    private val toast: MutableState<String?>,
    private val isFi: Boolean,
    private val type: MutableState<String>,
    private val audience: MutableState<String>,
    private val pinned: MutableState<Boolean>,
    private val startDate: MutableState<String?>,
    private val endDate: MutableState<String?>,
    private val editingId: MutableState<String?>,
    private val toastIsError: MutableState<Boolean>,
    private val showPreview: MutableState<Boolean>,
    private val refreshTrigger: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // A title or body that is blank or whitespace-only returns without any state change or
        // request.
        if (title.value.isBlank() || body.value.isBlank()) return
        // posting is set to true before the launch and back to false after the request finishes,
        // whatever the result.
        posting.value = true
        toast.value = null
        scope.launch {
            val payload =
                buildJsonObject {
                    put("title", title.value.trim())
                    put("content", body.value.trim())
                    put("type", type.value)
                    put("audience", audience.value)
                    put("pinned", pinned.value)
                    put("active", true)
                    startDate.value?.let { put("startDate", it) }
                    endDate.value?.let { put("endDate", it) }
                }
            // Runs on the IO dispatcher, and any exception from the request, such as a network
            // error, becomes ok = false instead of escaping the coroutine.
            val ok =
                withContext(Dispatchers.IO) {
                    runCatching {
                        // A non-null editingId sends a PUT to that announcement's path, so id "42"
                        // gives /announcements/42. A null editingId sends a POST, which creates a
                        // new announcement.
                        if (editingId.value != null) {
                            Api.put("/announcements/${editingId.value}", payload)
                        } else {
                            Api.post("/announcements", payload)
                        }
                    }.isSuccess
                }
            posting.value = false
            if (ok) {
                // Analytics errors are ignored
                runCatching {
                    PostHog.capture(
                        if (editingId.value != null) "admin_announcement_updated" else "admin_announcement_published",
                        properties = mapOf("type" to type.value),
                    )
                }
                // editingId is still set at this point, so the message can tell an update from a
                // new post. It is cleared only further down.
                toast.value =
                    if (editingId.value != null) {
                        if (isFi) "Ilmoitus p\u00e4ivitetty" else "Announcement updated"
                    } else {
                        if (isFi) "Ilmoitus julkaistu" else "Announcement posted"
                    }
                toastIsError.value = false
                title.value = ""
                body.value = ""
                type.value = "info"
                audience.value = "all"
                pinned.value = false
                startDate.value = null
                endDate.value = null
                showPreview.value = false
                editingId.value = null
                // Incrementing the counter, for example from 3 to 4, signals whatever observes it
                // that the list changed.
                refreshTrigger.value++
            } else {
                toast.value = if (isFi) "Julkaisu ep\u00e4onnistui" else "Failed to post"
                toastIsError.value = true
            }
        }
    }

}
