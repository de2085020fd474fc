/*
 * Shows the skip button's text inside a row, in Finnish when fi is true and English otherwise, at
 * 14 sp in the theme's onSurfaceVariant color.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.SkipTextButtonLabel(
    fi:    Boolean,
) {
    Text(
        text     = if (fi) "Ohita" else "Skip",
        color    = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 14.sp,
    )
}
