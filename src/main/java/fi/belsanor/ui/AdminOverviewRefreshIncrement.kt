package fi.belsanor.ui

import androidx.compose.runtime.MutableIntState

// Bumps the refresh trigger so the overview stats are reloaded.
internal class AdminOverviewRefreshIncrement(
    private val refreshTrigger: MutableIntState,
) : () -> Unit {
    override operator fun invoke() {
        // At Int.MAX_VALUE the sum wraps to Int.MIN_VALUE, which is still a new value.
        refreshTrigger.intValue++
    }
}
