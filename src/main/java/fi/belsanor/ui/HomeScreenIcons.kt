/*
 * Keeps two shared composable lambdas: a full-width progress bar for an animated visibility block
 * and a 24 dp spacer for lazy list items.
 */
package fi.belsanor.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

object HomeScreenIcons {
  /**
   * The receiver matches AnimatedVisibility content; the track uses the surface variant color at
   * 30% opacity, and corners are clipped to a 2 dp radius.
   */
  internal val refreshingBar: (@Composable AnimatedVisibilityScope.() -> Unit) = {
    LinearProgressIndicator(
      modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(2.dp)),
      trackColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f)
    )
  }

  internal val bottomSpacer: (@Composable LazyItemScope.() -> Unit) = {
    Spacer(Modifier.height(24.dp))
  }
}
