/*
 * Renders a row label reading Peruuta when isFi is true, otherwise Cancel, at a fixed 12 sp font
 * size.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal class CancelSmallButtonLabel(private val isFi: Boolean) {
    @Composable
    fun RowScope.Label() {
        Text(if (isFi) "Peruuta" else "Cancel",
            fontSize = 12.sp)
    }
}
