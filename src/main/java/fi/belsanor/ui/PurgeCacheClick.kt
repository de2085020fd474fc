/*
 * Sets purging to true before it launches runPurgeCache in scope, so the button disables at once.
 * runPurgeCache later clears the flag and writes the outcome.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PurgeCacheClick(
    private val scope: CoroutineScope,
    private val purging: MutableState<Boolean>,
    private val isFi: Boolean,
    private val lastActionIsError: MutableState<Boolean>,
    private val lastAction: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        purging.value = true
        scope.launch { runPurgeCache(isFi, purging, lastActionIsError, lastAction) }
    }
}
