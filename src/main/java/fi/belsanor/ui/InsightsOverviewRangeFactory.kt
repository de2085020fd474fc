package fi.belsanor.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Initial range selection of the insights overview. */
internal object InsightsOverviewRangeFactory : () -> MutableState<String> {

    /**
     * Each call creates a new state, so no two callers share one selection.
     */
    override fun invoke(): MutableState<String> = mutableStateOf("24h")
}
