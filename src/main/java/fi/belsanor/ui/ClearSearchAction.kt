/*
 * Click handler that empties the shared search query state when invoked.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState

internal class ClearSearchAction(
    private val searchQuery: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        searchQuery.value = ""
    }
}
