/*
 * Draws the content of the bug report send button inside the button's row. While a send is running
 * it shows an 18 dp white spinner, and otherwise an 18 dp bug icon. Either one is followed by an 8
 * dp gap and a SemiBold label, in Finnish or English depending on isFi.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BugReport
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Button label: progress indicator while sending, bug icon otherwise.
internal class BugReportButtonLabel(
    private val isFi: Boolean,
    private val loadingDelegate: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        if (bugReportLoading(loadingDelegate)) {
            // White is used so the spinner shows against the button's colored container. The 18 dp
            // size matches the icon, so the text does not move when the two swap.
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = Color.White,
                strokeWidth = 2.dp,
            )
        } else {
            // With a null content description, screen readers skip the icon and the Text beside it
            // carries the label.
            Icon(Icons.Outlined.BugReport, null, Modifier.size(18.dp))
        }
        Spacer(Modifier.width(8.dp))
        Text(
            text = if (isFi) "Lähetä vikailmoitus" else "Send bug report",
            fontWeight = FontWeight.SemiBold,
        )
    }
}
