/*
 * Text-change callback that writes each new origin search string straight into the shared query
 * state.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState

internal class OriginSearchQueryUpdater(private val originSearchQueryState: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        originSearchQueryState.value = value
    }
}
