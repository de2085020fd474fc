/*
 * Renders a row label reading Peruuta when isFi is true, otherwise Cancel.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class CancelButtonLabel(private val isFi: Boolean) {
    @Composable
    fun RowScope.Label() {
        Text(if (isFi) "Peruuta" else "Cancel")
    }
}
