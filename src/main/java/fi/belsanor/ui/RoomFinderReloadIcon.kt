/*
 * Refresh icon for the reload button, with a localized description because the button has no text.
 */
package fi.belsanor.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

// content of the reload IconButton
@Composable
internal fun RoomFinderReloadIcon(lang: String) {
    Icon(Icons.Outlined.Refresh, contentDescription = if (lang == "fi") "Päivitä" else "Reload")
}
