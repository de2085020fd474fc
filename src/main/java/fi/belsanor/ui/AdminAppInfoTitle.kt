/*
 * Shows a small lazy-list section heading, in Finnish when isFi is true and in English otherwise,
 * drawn at 11sp semibold in the muted onSurfaceVariant colour with small start, top and bottom
 * insets.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun LazyItemScope.AdminAppInfoTitle(isFi: Boolean) {
  Text(
    if (isFi) "Sovellustiedot" else "App info",
    modifier = Modifier.padding(start = 4.dp, top = 4.dp, bottom = 2.dp),
    color = MaterialTheme.colorScheme.onSurfaceVariant,
    fontSize = 11.sp,
    fontWeight = FontWeight.SemiBold,
  )
}
