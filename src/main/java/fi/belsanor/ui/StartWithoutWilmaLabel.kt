/*
 * Shows the start-without-Wilma text inside a row, in Finnish when fi is true and English
 * otherwise, at 14 sp in the theme's onSurfaceVariant color.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.StartWithoutWilmaLabel(
    fi:    Boolean,
) {
    Text(
        text     = if (fi) "Aloita ilman Wilmaa" else "Start without Wilma",
        color    = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 14.sp,
    )
}
