/*
 * Draws a status card about push-notification (FCM) registration from values fixed at construction
 * plus one shared loading flag. Calling invoke lays out a header row, with an icon and tint picked
 * from the configuration and device count, above a one-line message in Finnish or English. The
 * header ignores the loading flag, but the message checks it first, so the icon can reflect the
 * stored values while the text still says loading.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * FCM-tilan status-kortti Admin-näytössä.
 */
internal class AdminStatusCardContent(
    private val isFi: Boolean,
    private val configured: Boolean?,
    private val initError: String?,
    private val total: Int,
    private val active7: Int,
    private val loadingStatus: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(modifier = Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Only an explicit false counts as unconfigured, so a null configured with no init
                // error still counts as good.
                val good = configured != false && initError == null
                val icon =
                    when {
                        // An error outranks an empty device list: a failed init with total 0 shows
                        // the error icon, not the warning.
                        !good -> Icons.Outlined.ErrorOutline
                        total == 0 -> Icons.Outlined.Warning
                        else -> Icons.Outlined.CheckCircle
                    }
                // These branches mirror the icon's conditions in the same order, so icon and tint
                // always agree.
                val tint =
                    when {
                        !good -> Color(0xFFEF4444)
                        total == 0 -> Color(0xFFF59E0B)
                        else -> Color(0xFF10B981)
                    }
                // The null content description gives the icon no spoken label, so the status comes
                // only from the text beside it.
                Icon(icon, null, modifier = Modifier.size(18.dp), tint = tint)
                Spacer(Modifier.width(8.dp))
                Text(
                    if (isFi) "FCM tila" else "FCM status",
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 13.sp,
                    color = MaterialTheme.colorScheme.onSurface,
                )
            }
            Spacer(Modifier.height(6.dp))
            val msg =
                when {
                    // Reading the shared state here makes Compose recompose when the loader flips
                    // the flag, and testing it first hides the stored counts while loading.
                    loadingStatus.value ->
                        if (isFi) "Ladataan…" else "Loading…"
                    // Unconfigured is checked before an init error, so when both apply, only "not
                    // configured" is shown.
                    configured == false ->
                        if (isFi) {
                            "Palvelinta ei ole konfiguroitu"
                        } else {
                            "Backend not configured"
                        }
                    initError != null ->
                        "Init error: $initError"
                    // With total 0 this branch wins even if active7 is nonzero, so the active
                    // count is shown only when total is nonzero.
                    total == 0 ->
                        if (isFi) {
                            "0 rekisteröityä laitetta — asenna v1.77.0+ ja avaa app"
                        } else {
                            "0 registered devices — install v1.77.0+ and open the app"
                        }
                    else ->
                        if (isFi) {
                            "$total laitetta rekisteröity · $active7 aktiivinen 7 päivässä"
                        } else {
                            "$total devices registered · $active7 active in 7 days"
                        }
                }
            Text(
                msg,
                fontSize = 12.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
