/*
 * Keeps one shared composable back arrow icon, auto-mirrored so it flips under right-to-left
 * layout.
 */
package fi.belsanor.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object HomeSectionsScreenIcons {
  /**
   * A null description marks it decorative.
   */
  internal val backArrow: (@Composable () -> Unit) = {
    Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = null)
  }
}
