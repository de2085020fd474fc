/*
 * Draws the preview toggle button's content, an eye icon and a label, both chosen from
 * showPreview, with Finnish or English text picked by isFi.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class PreviewToggleButtonContent(
    private val isFi: Boolean,
    private val showPreview: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: RowScope): Unit =
        with(scope) {
            // The icon shows what a press would do: a crossed eye while the preview is visible and
            // an open eye while it is hidden. No content description is given because the label
            // carries the meaning.
            Icon(
                if (showPreview.value) Icons.Outlined.VisibilityOff else Icons.Outlined.Visibility,
                null,
                Modifier.size(14.dp),
            )
            // Keeps a 4 dp gap between the icon and the label.
            Spacer(Modifier.width(4.dp))
            Text(
                if (showPreview.value) {
                    if (isFi) "Piilota esikatselu" else "Hide preview"
                } else {
                    if (isFi) "Esikatselu" else "Preview"
                },
                fontSize = 12.sp,
            )
        }

}
