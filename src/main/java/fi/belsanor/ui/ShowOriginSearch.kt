/*
 * Opens the origin search by setting its visibility flag to true.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState

internal class ShowOriginSearch(private val showOriginSearchState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showOriginSearchState.value = true
    }
}
