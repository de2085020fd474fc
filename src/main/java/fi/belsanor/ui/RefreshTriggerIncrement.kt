/*
 * Bumps a shared counter by one per call, so readers keyed on it rerun.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableIntState

internal class RefreshTriggerIncrement(
    private val refreshTrigger: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        refreshTrigger.intValue = refreshTrigger.intValue + 1
    }
}
