/*
 * Range picker chips, bound to a shared string state.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Seletor de intervalo. */
@Composable
internal fun LazyItemScope.ErrorRangeChips(rangeState: MutableState<String>) {
    // Picking a chip stores its value in rangeState for its readers.
    ChipRow(RANGES, rangeState.value) { rangeState.value = it }
}
