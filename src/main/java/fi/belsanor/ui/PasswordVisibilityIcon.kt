/*
 * Draws a password field's eye icon from shared visibility state, so the icon and its spoken label
 * change together on recomposition.
 */
package fi.belsanor.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class PasswordVisibilityIcon(
    private val fi: Boolean,
    private val pwVisible: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() = Icon(
        if (pwVisible.value) Icons.Outlined.VisibilityOff else Icons.Outlined.Visibility,
        contentDescription = when {
            // The label names the action the icon offers: while the password is shown it says
            // hide, in Finnish when fi is true.
            pwVisible.value && fi -> "Piilota salasana"
            pwVisible.value -> "Hide password"
            fi -> "Näytä salasana"
            else -> "Show password"
        },
    )
}
