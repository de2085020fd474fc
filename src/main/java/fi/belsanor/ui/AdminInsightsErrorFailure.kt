package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Estado de falha -- `reload` volta a carregar os dados. */
@Composable
internal fun LazyItemScope.ErrorLoadFailure(
    isFi: Boolean,
    e: Throwable,
    onSessionExpired: () -> Unit,
    remote: Remote<List<ErrorGroup>>,
) {
    // Retry reloads the same remote source, and session expiry goes back to the caller.
    LoadFailure(isFi, e, onSessionExpired) { remote.reload() }
}
