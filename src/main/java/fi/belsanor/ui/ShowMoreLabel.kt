/*
 * Supplies row content holding a single text label, Finnish when isFi is true and English
 * otherwise.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ShowMoreLabel(private val isFi: Boolean) {
    @Composable
    operator fun RowScope.invoke() {
        Text(if (isFi) "Näytä lisää" else "Show more")
    }
}
