/*
 * A callable that, when invoked, writes its fixed key into the shared level-filter state.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState

/** Level-filter chip click handler. */
internal class LevelFilterChipClick(
    private val key: String,
    private val levelFilter: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        levelFilter.value = key
    }
}
