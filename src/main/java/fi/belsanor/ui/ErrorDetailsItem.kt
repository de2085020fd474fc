/*
 * Shows a lazy-list card with one fixed notice, in Finnish or English, saying the error's details
 * are no longer available.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal class ErrorDetailsItem(private val isFi: Boolean) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Card {
            // At 12 sp in onSurfaceVariant, the notice is smaller and more muted than normal
            // content.
            Text(
                if (isFi) "Virheen tietoja ei löydy enää (yli 30 päivää vanha tai poistettu)."
                else "The error's details are gone (older than 30 days or deleted).",
                fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
