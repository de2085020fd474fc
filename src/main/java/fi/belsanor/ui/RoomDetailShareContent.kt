/*
 * Fills the icon-only share button with a share icon.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

// content of the share OutlinedButton — icon-only
@Composable
internal fun RowScope.RoomDetailShareContent(lang: String) {
    // With no visible label, the button relies on this description for accessibility; it is
    // Finnish only for lang "fi".
    Icon(Icons.Outlined.Share, contentDescription = if (lang == "fi") "Jaa" else "Share")
}
