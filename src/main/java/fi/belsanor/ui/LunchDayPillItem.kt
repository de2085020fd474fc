/*
 * Connects shared state holders to DayPillRow. Each composition reads the current day list,
 * treating null as empty, and the selected index, so this item recomposes when either value
 * changes. It also hands over a callback that writes a chosen index back into selectedIdxState.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import java.time.LocalDate

class LunchDayPillItem(
    private val today: LocalDate,
    private val lang: String,
    private val daysState: MutableState<List<LunchDay>?>,
    private val selectedIdxState: MutableIntState,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
            val list = daysState.value.orEmpty()
            val selected = selectedIdxState.intValue
            // Selection callback is kept stable across recompositions
            val onSelect = remember { { idx: Int -> selectedIdxState.intValue = idx } }
            DayPillRow(list, selected, today, onSelect, lang)
    }
}
