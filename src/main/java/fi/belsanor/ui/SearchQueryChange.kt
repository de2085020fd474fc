package fi.belsanor.ui

import androidx.compose.runtime.MutableState

/**
 * Each text edit goes through setAdminUsersSearchQuery rather than writing the state directly.
 */
internal class SearchQueryChange(
    private val searchQuery: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(query: String) {
        searchQuery.value = query
    }
}
