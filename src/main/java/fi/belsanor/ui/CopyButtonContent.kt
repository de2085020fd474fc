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
    // Brings the RowScope receiver into scope for the row's children.
    with(scope) {
    // No content description, because the text beside it already labels the button.
    Icon(Icons.Outlined.ContentCopy, null, modifier = Modifier.size(16.dp))
    // Fixed 6dp gap between icon and label, matching the share button.
    Spacer(Modifier.width(6.dp))
    Text(if (isFi) "Kopioi" else "Copy")
    }
  }
}
