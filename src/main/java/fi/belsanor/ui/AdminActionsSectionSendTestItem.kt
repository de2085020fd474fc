/*
 * Renders an admin action card whose click launches a coroutine in the caller's scope, posts an
 * empty JSON object to the test notification endpoint, and writes the result into two state
 * holders owned by the caller. On success the message shows the sent and total counts from the
 * response, or a registration hint if the response has a warning. On failure it shows the
 * exception as rendered by Api.friendly.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.NotificationsActive
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import fi.belsanor.data.Api
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * "Send test push to all" action item.
 *
 * Runs the request on the IO dispatcher and updates the shared
 * `lastActionIsError` and `lastAction` state holders with the outcome.
 */
@Composable
fun LazyItemScope.AdminActionsSectionSendTestItem(
    isFi: Boolean,
    scope: CoroutineScope,
    lastActionIsError: MutableState<Boolean>,
    lastAction: MutableState<String>,
) {
    ActionCard(
        icon = Icons.Outlined.NotificationsActive,
        iconTint = Color(0xFF10B981),
        title = if (isFi) "Lähetä testi-push kaikille" else "Send test push to all",
        subtitle = if (isFi) "Kutsuu /notifications/test — näyttää lähetettyjen laitteiden määrän"
                   else "Calls /notifications/test — shows number of devices reached",
        buttonText = if (isFi) "Lähetä" else "Send",
        onClick = {
            scope.launch {
                // runCatching turns a thrown exception into a failed Result, which the failure
                // branch then reports. withContext runs only the request on the IO dispatcher, and
                // the state writes below resume in the scope's own context.
                val r = runCatching { withContext(Dispatchers.IO) { Api.post("/notifications/test", JsonObject(emptyMap())) } }
                lastActionIsError.value = r.isFailure
                // data is null when the call failed or returned something other than a JSON
                // object.
                val data = r.getOrNull() as? JsonObject
                lastAction.value = if (r.isSuccess) {
                    // A missing or non-integer field falls back to 0, so a response of {"sent":3}
                    // shows "Sent to 3/0 devices".
                    val sent = data?.get("sent")?.jsonPrimitive?.intOrNull ?: 0
                    val total = data?.get("total")?.jsonPrimitive?.intOrNull ?: 0
                    val warning = data?.get("warning")?.jsonPrimitive?.contentOrNull
                    // Any non-null warning, whatever its text, replaces the counts message.
                    if (warning != null) {
                        if (isFi) "0 laitetta rekisteröity — asenna v1.77.0+ ja avaa sovellus"
                        else "0 devices registered — install v1.77.0+ and open the app"
                    } else {
                        if (isFi) "Lähetetty $sent/$total laitteelle" else "Sent to $sent/$total devices"
                    }
                } else {
                    "${if (isFi) "Lähetys epäonnistui" else "Send failed"}: ${Api.friendly(r.exceptionOrNull() ?: Exception())}"
                }
            }
        },
    )
}
