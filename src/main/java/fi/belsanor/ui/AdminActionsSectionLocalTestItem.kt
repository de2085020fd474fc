package fi.belsanor.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import fi.belsanor.data.Api

/**
 * "Test locally" action item.
 *
 * Shows a test notification on this device only (bypasses FCM) and updates
 * the shared `lastActionIsError` and `lastAction` state holders.
 */
@Composable
fun LazyItemScope.AdminActionsSectionLocalTestItem(
    isFi: Boolean,
    ctx: Context,
    lastActionIsError: MutableState<Boolean>,
    lastAction: MutableState<String>,
) {
    // An exception from sendTestNotification is reported as the failed last action. The call runs
    // directly in the click handler, with no coroutine or dispatcher switch.
    ActionCard(
        icon = Icons.Outlined.CheckCircle,
        iconTint = Color(0xFF06B6D4),
        title = if (isFi) "Testaa paikallisesti" else "Local notification test",
        subtitle = if (isFi) "Näyttää testi-ilmoituksen tällä laitteella (ohittaa FCM:n)"
                   else "Shows a test notification on this device only (bypasses FCM)",
        buttonText = if (isFi) "Kokeile" else "Try",
        onClick = {
            try {
                sendTestNotification(ctx, isFi)
                lastActionIsError.value = false
                lastAction.value = if (isFi) "Paikallinen testi näytetty" else "Local test shown"
            } catch (e: Exception) {
                lastActionIsError.value = true
                lastAction.value = "${if (isFi) "Testi epäonnistui" else "Test failed"}: ${Api.friendly(e)}"
            }
        },
    )
}
