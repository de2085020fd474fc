/*
 * Draws a small 16dp outlined close icon, tinted with the theme's onSurfaceVariant colour, as a
 * composable function object that can be passed to any slot expecting composable content.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class CancelRouteIcon(private val lang: String) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        // The content description is Finnish only when lang is exactly "fi"; every other code
        // falls back to English.
        Icon(
            Icons.Outlined.Close,
            contentDescription = if (lang == "fi") "Peruuta reitti" else "Cancel route",
            modifier = Modifier.size(16.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
