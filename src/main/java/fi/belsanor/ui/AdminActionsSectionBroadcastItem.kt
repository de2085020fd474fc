package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Campaign
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/**
 * "Broadcast push" action item.
 *
 * Clicking the button sets the `showBroadcastDialog` state holder to true,
 * which opens the broadcast dialog.
 */
@Composable
fun LazyItemScope.AdminActionsSectionBroadcastItem(
    isFi: Boolean,
    showBroadcastDialog: MutableState<Boolean>,
) {
    // This card only sets the flag to true and sends nothing itself. It never resets the flag and
    // never touches lastAction or lastActionIsError.
    ActionCard(
        icon = Icons.Outlined.Campaign,
        iconTint = Color(0xFF8B5CF6),
        title = if (isFi) "Lähetä kaikille" else "Broadcast push",
        subtitle = if (isFi) "Julkaisu + push kaikille laitteille" else "Announcement + push to every registered device",
        buttonText = if (isFi) "Kirjoita" else "Compose",
        onClick = { showBroadcastDialog.value = true },
    )
}
