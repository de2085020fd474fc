/*
 * Keeps one shared composable lambda that pads a lazy list with 24 dp of blank space.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ChangelogScreenSingletons {
  /**
   * Its receiver matches LazyListScope.item content.
   */
  internal val bottomSpacer: (@Composable LazyItemScope.() -> Unit) = {
    Spacer(Modifier.height(24.dp))
  }
}
