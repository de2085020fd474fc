/*
 * Lays out the label of a navigation button inside a row. It shows a 16 dp outlined navigation
 * icon, then a 6 dp gap, then 13 sp semibold text in the chosen language.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Navigation
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class NavigateButtonLabel(private val lang: String) {

    @Composable
    fun RowScope.Content() {
        Icon(
            Icons.Outlined.Navigation,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
        Spacer(Modifier.width(6.dp))
        Text(
            if (lang == "fi") "Navigoi" else "Navigate",
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
