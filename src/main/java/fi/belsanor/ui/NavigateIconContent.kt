/*
 * Composable icon for a navigate action, drawn at 20 dp in the theme's primary color faded by
 * contentAlpha, with a localized content description.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Navigation
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class NavigateIconContent(
    private val lang: String,
    private val contentAlpha: Float
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            Icons.Outlined.Navigation,
            if (lang == "fi") "Navigoi" else "Navigate",
            Modifier.size(20.dp),
            MaterialTheme.colorScheme.primary.copy(alpha = contentAlpha)
        )
    }
}
