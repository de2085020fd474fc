/*
 * Supplies the admin top bar's trailing actions, a single sign-out icon button. The button does
 * not sign out by itself; it only sets a shared flag to true, so whoever owns that MutableState
 * decides whether to show a confirmation and act.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class AdminTopBarActions(
    private val showSignOutConfirm: MutableState<Boolean>,
    private val isFi: Boolean,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Asks for confirmation before signing out
        IconButton(onClick = remember { { showSignOutConfirm.value = true } }) {
            Icon(
                Icons.AutoMirrored.Outlined.Logout,
                contentDescription = if (isFi) "Kirjaudu ulos" else "Sign out",
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
