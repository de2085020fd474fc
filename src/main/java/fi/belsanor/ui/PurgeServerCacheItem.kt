/*
 * Builds the admin row for purging the server cache as an action card wired to PurgeCacheClick.
 * The purging flag drives both the button label and its enabled state, so while a purge runs the
 * button shows an ellipsis and cannot be tapped. This row passes lastAction and lastActionIsError
 * through to the handler but does not display them.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DeleteSweep
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope

/** "Purge server cache" admin action item. */
@Composable
internal fun LazyItemScope.PurgeServerCacheItem(
    isFi: Boolean,
    purging: MutableState<Boolean>,
    scope: CoroutineScope,
    lastActionIsError: MutableState<Boolean>,
    lastAction: MutableState<String>,
) {
    ActionCard(
        icon = Icons.Outlined.DeleteSweep,
        iconTint = Color(0xFFEF4444),
        title = if (isFi) "Tyhjennä palvelinvälimuisti" else "Purge server cache",
        subtitle = if (isFi) "Pakottaa palvelimen hakemaan tuoreimmat tiedot uudelleen"
        else "Forces the server to drop its cached responses",
        buttonText = if (purging.value) "…" else if (isFi) "Tyhjennä" else "Purge",
        enabled = !purging.value,
        onClick = PurgeCacheClick(
            scope,
            purging,
            isFi,
            lastActionIsError,
            lastAction
        )
    )
}
