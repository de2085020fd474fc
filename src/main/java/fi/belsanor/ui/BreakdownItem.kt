/*
 * Shows InsightsBreakdown for the current range; reading rangeState.value here subscribes this
 * item, so a range change recomposes it.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun LazyItemScope.BreakdownItem(
    isFi: Boolean,
    rangeState: MutableState<String>,
    onSessionExpired: () -> Unit,
) {
    InsightsBreakdown(isFi, rangeState.value, onSessionExpired)
}
