/*
 * Supplies the inside of two buttons as composables called with the button's RowScope: each draws
 * a 16 dp copy icon, a 6 dp gap and a label chosen by isFi. The two classes differ only in label
 * text, and only the bug-report variant declares invoke as an operator, so its instance can be
 * called directly like a function.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Icon and label of the copy button.
internal class CopyButtonContent(
  private val isFi: Boolean,
) {
  @Composable
  fun invoke(scope: RowScope) {
    with(scope) {
    // The content description is null, so the label beside the icon names the action.
    Icon(Icons.Outlined.ContentCopy, null, modifier = Modifier.size(16.dp))
    Spacer(Modifier.width(6.dp))
    Text(if (isFi) "Kopioi" else "Copy")
    }
  }
}

// Content of the "copy for bug report" button: copy icon, small gap, localized label.
internal class CopyForBugReportButtonContent(private val isFi: Boolean) {
    @Composable
    operator fun invoke(receiver: RowScope) {
        with(receiver) {
            Icon(Icons.Outlined.ContentCopy, null, modifier = Modifier.size(16.dp))
            Spacer(Modifier.width(6.dp))
            Text(if (isFi) "Kopioi virheraporttiin" else "Copy for bug report")
        }
    }
}
