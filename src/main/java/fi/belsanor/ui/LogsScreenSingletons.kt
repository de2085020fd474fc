/*
 * Keeps three shared composable lambdas: a 16 dp close icon, an 18 dp search icon and a 16 dp
 * spacer for lazy list items.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object LogsScreenSingletons {
  /**
   * Drawn at 16 dp, two smaller than the search icon; a null description marks it decorative.
   */
  internal val clearQueryIcon: (@Composable () -> Unit) = {
    Icon(Icons.Outlined.Close, contentDescription = null, modifier = Modifier.size(16.dp))
  }

  internal val searchIcon: (@Composable () -> Unit) = {
    Icon(Icons.Outlined.Search, contentDescription = null, modifier = Modifier.size(18.dp))
  }

  /**
   * Its receiver matches LazyListScope.item content.
   */
  internal val bottomSpacer: (@Composable LazyItemScope.() -> Unit) = {
    Spacer(Modifier.height(16.dp))
  }
}
