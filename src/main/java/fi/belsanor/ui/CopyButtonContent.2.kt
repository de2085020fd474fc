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

// Content of the "copy for bug report" button: copy icon, small gap, localized label.
internal class CopyForBugReportButtonContent(private val isFi: Boolean) {
    /**
     * The RowScope receiver of the function type arrives here as invoke's first parameter.
     */
    @Composable
    operator fun invoke(receiver: RowScope) {
        with(receiver) {
            // A null description marks the icon as decorative, since the text label carries the
            // meaning.
            Icon(Icons.Outlined.ContentCopy, null, modifier = Modifier.size(16.dp))
            Spacer(Modifier.width(6.dp))
            // Whenever isFi is false, the label is English.
            Text(if (isFi) "Kopioi virheraporttiin" else "Copy for bug report")
        }
    }
}
