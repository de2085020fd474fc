/*
 * Shows ChipRow over RANGES marked with the current range; each value ChipRow passes back is
 * stored in rangeState.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun LazyItemScope.RangeChipsItem(rangeState: MutableState<String>) {
    ChipRow(RANGES, rangeState.value) { rangeState.value = it }
}
