/*
 * A callback that adds one to a shared tick, so composables reading it recompose.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableIntState

private class IncrementRefreshTick(
    private val refreshTick: MutableIntState,
) : Function0<Unit> {

    override fun invoke() {
        refreshTick.intValue += 1
    }
}
