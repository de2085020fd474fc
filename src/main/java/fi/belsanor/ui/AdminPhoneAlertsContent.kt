/*
 * Builds the push-alert card for this device: a heading, a two-line label that fills the row, and
 * a switch, with labels in Finnish when isFi is set. Each switch change goes through a permission
 * check and then to setPhone, which receives the shared busy and message states, the coroutine
 * scope and the remote. A red note follows when the alerts data reports that FCM isn't configured.
 */
package fi.belsanor.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope

// The "This phone" card: toggles push alerts for this installation. The switch stays
// disabled while busy or while this installation's token suffix is unknown.
@Composable
internal fun ColumnScope.AdminPhoneAlertsContent(
    isFi: Boolean,
    data: AlertsData,
    phoneOn: Boolean,
    busy: MutableState<Boolean>,
    phoneTail: MutableState<String?>,
    ctx: Context,
    permission: ManagedActivityResultLauncher<String, Boolean>,
    scope: CoroutineScope,
    remote: Remote<AlertsData>,
    message: MutableState<String?>,
) {
    Masthead(if (isFi) "Tämä puhelin" else "This phone")
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Weight 1f lets the text column take all the width left over, which pushes the switch to
        // the row's end.
        Column(Modifier.weight(1f)) {
            Text(if (isFi) "Ilmoita tälle puhelimelle" else "Notify this phone", fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Text(
                if (isFi) "Hälytykset tulevat push-ilmoituksina." else "Alerts arrive as push notifications.",
                color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp,
            )
        }
        Switch(
            checked = phoneOn,
            onCheckedChange = { on ->
                // Android 13+ needs the runtime POST_NOTIFICATIONS permission, so ask for
                // it first when turning alerts on without it.
                if (on && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    // Only the permission request runs here, not setPhone. Because checked is
                    // bound to phoneOn, the switch keeps its current position until phoneOn
                    // changes elsewhere.
                    permission.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    // This branch runs when turning alerts off, on Android below 13, or when the
                    // permission is already granted. The value on carries the requested new state.
                    setPhone(scope, ctx, remote, busy, message, isFi, on)
                }
            },
            enabled = !busy.value && phoneTail.value != null,
        )
    }
    if (!data.fcmConfigured) {
        // Without FCM settings on the server push can't be delivered, so say so.
        Text(
            if (isFi) "Palvelimella ei ole FIREBASE-asetuksia, joten push ei toimi vielä."
            else "The server has no FIREBASE settings yet, so push can't be delivered.",
            color = MaterialTheme.colorScheme.error, fontSize = 12.sp,
        )
    }
}
