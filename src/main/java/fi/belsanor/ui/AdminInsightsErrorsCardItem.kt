/*
 * Empty-state card for the error list, showing one of two messages depending on isFi.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material3.Text
import androidx.compose.ui.unit.sp

/** Estado vazio. */
@Composable
internal fun LazyItemScope.ErrorsCardItem(isFi: Boolean) {
    Card {
        // One medium-weight 13sp line is the only thing inside the card.
        Text(
            if (isFi) "Ei virheitä tällä aikavälillä." else "No errors in this range.",
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}
