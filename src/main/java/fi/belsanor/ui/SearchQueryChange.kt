package fi.belsanor.ui

import androidx.compose.runtime.MutableState

/**
 * Each text edit is written straight into the search query state.
 */
internal class SearchQueryChange(
    private val searchQuery: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(query: String) {
        searchQuery.value = query
    }
}
