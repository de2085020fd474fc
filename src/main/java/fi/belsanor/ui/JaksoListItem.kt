/*
 * Wraps JaksoSelector as a lazy-list item. It passes the shared list and the nullable selected id,
 * and writes each picked id back into selectedJaksoIdState.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class JaksoListItem(
    private val lang: String,
    private val jaksotState: MutableState<List<Jakso>>,
    private val selectedJaksoIdState: MutableState<String?>,
) {
    @Composable
    fun LazyItemScope.Content() {
        JaksoSelector(
            jaksotState.value,
            selectedJaksoIdState.value,
            { selectedJaksoIdState.value = it },
            lang,
        )
    }
}
