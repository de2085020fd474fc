package fi.belsanor.ui

import androidx.compose.runtime.MutableIntState
import kotlin.jvm.internal.Lambda

// Bumps the refresh trigger so the overview stats are reloaded.
private class AdminOverviewRefreshIncrement(
    private val refreshTrigger: MutableIntState,
) : Lambda(0), Function0<Unit> {
    override operator fun invoke() {
        // At Int.MAX_VALUE the sum wraps to Int.MIN_VALUE, which is still a new value.
        val current: Int = `AdminOverviewSection$lambda$16`(refreshTrigger)
        `AdminOverviewSection$lambda$17`(refreshTrigger, current + 1)
    }
}
