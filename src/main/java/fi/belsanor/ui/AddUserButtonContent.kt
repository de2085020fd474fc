/*
 * Draws the inside of an add-user button: a 16 dp person-add icon, a 6 dp gap, then a 12 sp label
 * whose language is fixed by the flag given at construction.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class AddUserButtonContent(
    private val isFi: Boolean,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // No content description is set, so screen readers rely on the text label that follows.
        Icon(Icons.Outlined.PersonAdd, null, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(6.dp))
        Text(
            if (isFi) "Lisää" else "Add",
            fontSize = 12.sp,
        )
    }
}
