/*
 * Returns a lazy-list item lambda that draws a card showing the Slack connection status and a
 * button for sending a test alert. The button is enabled only while busy is false, and isFi picks
 * Finnish or English for every label. busy, scope, remote and message are handed unchanged to
 * adminAlertsSendTest.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope

@Suppress("LongParameterList") // LazyItemScope composable invoked from the outer LazyColumn item wrapper; the DSL nests scopes.
internal fun adminAlertsItem(
    data: AlertsData,
    isFi: Boolean,
    scope: CoroutineScope,
    remote: Remote<AlertsData>,
    busy: MutableState<Boolean>,
    message: MutableState<String?>,
): @Composable LazyItemScope.() -> Unit = {
    Card {
        Masthead("Slack")
        // When Slack is configured, a non-null slackHint is added in parentheses, so a hint of
        // "#ops" gives "Connected (#ops)". When it is not configured, the hint is ignored and
        // setup instructions are shown instead.
        Text(if (data.slackConfigured) (if (isFi) "Yhdistetty" else "Connected") + (data.slackHint?.let { " ($it)" } ?: "") else (if (isFi) "Ei yhdistetty. Lisää webhook verkon hallinnassa: Analytiikka → Alerts." else "Not connected. Add the webhook on the web admin: Analytics → Alerts."), fontSize = 13.sp)
        OutlinedButton(onClick = {
            adminAlertsSendTest(scope, isFi, remote, busy, message)
        }, enabled = !busy.value, shape = RoundedCornerShape(8.dp)) { Text(if (isFi) "Lähetä testihälytys" else "Send test alert") }
    }
}
