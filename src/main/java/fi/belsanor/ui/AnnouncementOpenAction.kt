/*
 * Opens an announcement when invoked. It reads the announcement's "type" field, reports an
 * "announcement_opened" analytics event tagged with that type, and then stores the announcement in
 * the shared detail-selection state that the caller observes.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.MutableState
import com.posthog.PostHog
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

@Suppress("FunctionName")
internal class AnnouncementOpenAction(
    private val announcement: JsonObject,
    private val itemScope: LazyItemScope,
    private val selectedForDetail: MutableState<JsonObject?>,
) : Function0<Unit> {
    override fun invoke() {
        // A missing "type", a JSON null, or an object or array in that field all fall back to
        // "info", so the event always has a type.
        val type = (announcement["type"] as? JsonPrimitive)?.contentOrNull ?: "info"
        // Analytics failures must not prevent opening the announcement
        runCatching {
            PostHog.capture(
                event = "announcement_opened",
                properties = mapOf("announcement_type" to type),
            )
        }
        selectedForDetail.value = announcement
    }
}
