/*
 * Shows a small caption, in Finnish or English per isFi, saying the figures compare against the
 * previous period of the selected range.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp

@Composable
private fun LazyItemScope.ChangeCaptionItem(isFi: Boolean, rangeState: MutableState<String>) {
    // Reading the state during composition makes the caption follow range changes.
    val range = rangeState.value
    Text(
        text = if (isFi) "Muutos edelliseen $range jaksoon verrattuna." else
            "Change vs the previous $range period.",
        fontSize = 11.sp,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
