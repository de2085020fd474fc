/*
 * Closes the origin search and empties its query, leaving the chosen origin and the my-location
 * flag untouched, unlike ClearOrigin.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState

internal class ResetOriginSearch(private val showOriginSearchState: MutableState<Boolean>, private val originSearchQueryState: MutableState<String>) : () -> Unit {
    override fun invoke() {
        showOriginSearchState.value = false
        originSearchQueryState.value = ""
    }
}
