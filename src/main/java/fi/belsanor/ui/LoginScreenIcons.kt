/*
 * Keeps two shared composable icons, Outlined Email and Outlined Lock, as single lambda instances.
 */
package fi.belsanor.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object LoginScreenIcons {
  /**
   * Null descriptions make both icons decorative, so accessibility services skip them.
   */
  internal val emailIcon: (@Composable () -> Unit) = {
    Icon(Icons.Outlined.Email, contentDescription = null)
  }

  internal val passwordIcon: (@Composable () -> Unit) = {
    Icon(Icons.Outlined.Lock, contentDescription = null)
  }
}
