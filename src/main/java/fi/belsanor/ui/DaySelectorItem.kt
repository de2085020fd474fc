/*
 * Wraps DaySelector as a lazy-list item. It passes the current values of both shared int states,
 * plus callbacks that write new values straight back into them. Every reader of those states then
 * recomposes.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

internal class DaySelectorItem(
    private val todayDow: Int,
    private val countByDow: Map<Int, Int>,
    private val lang: String,
    private val selectedDowState: MutableIntState,
    private val weekOffsetState: MutableIntState,
) {
    @Composable
    fun LazyItemScope.Content() {
        DaySelector(
            selectedDowState.intValue,
            todayDow,
            weekOffsetState.intValue,
            { selectedDowState.intValue = it },
            { weekOffsetState.intValue = it },
            countByDow,
            lang,
        )
    }
}
