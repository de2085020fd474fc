/*
 * Shows the search box's hint text in Finnish or English, depending on isFi, at 13sp.
 */
package fi.belsanor.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal class SearchPlaceholder(
    private val isFi: Boolean,
) {
    @Composable
    operator fun invoke() {
        Text(
            text = if (isFi) "Hae sähköposti tai nimi…" else "Search email or name…",
            fontSize = 13.sp,
        )
    }
}
