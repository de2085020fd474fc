/*
 * Supplies the inside of a share button, called with the button's RowScope: a 16 dp share icon, a
 * 6 dp gap, then a Finnish or English label chosen by isFi.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Icon and label of the share button.
internal class ShareButtonContent(
  private val isFi: Boolean,
) {
  @Composable
  fun invoke(scope: RowScope) {
    with(scope) {
    // The content description is null, so the label alone names the action.
    Icon(Icons.Outlined.Share, null, modifier = Modifier.size(16.dp))
    Spacer(Modifier.width(6.dp))
    Text(if (isFi) "Jaa raportti" else "Share report")
    }
  }
}
