/*
 * Builds the admin row that forces a cache refresh. It shows an action card whose button label and
 * enabled state follow the shared clearing and refreshingCdn flags, and under it a small line with
 * the current cache size. The click handler is a RefreshCacheClick built from these same state
 * holders. Whatever it writes to the flags, cacheBytes or the last-action message is read back
 * here on the next recomposition.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope

/** "Refresh cache" admin action item. */
@Composable
internal fun LazyItemScope.AdminRefreshCacheItem(
    isFi: Boolean,
    clearing: MutableState<Boolean>,
    refreshingCdn: MutableState<Boolean>,
    scope: CoroutineScope,
    cacheBytes: MutableState<Long>,
    lastActionIsError: MutableState<Boolean>,
    lastAction: MutableState<String>,
) {
    ActionCard(
        icon = Icons.Outlined.Refresh,
        iconTint = Color(0xFFF59E0B),
        title = if (isFi) "Päivitä välimuisti" else "Force refresh cache",
        subtitle = if (isFi) "Tyhjennä levyvälimuisti ja hae tuoreet tiedot"
        else "Clear disk cache and fetch fresh data",
        buttonText = when {
            // While either flag is true, the button shows an ellipsis and is disabled by the
            // enabled expression below. A second refresh therefore cannot start until both flags
            // are false again.
            clearing.value || refreshingCdn.value -> "…"
            isFi -> "Päivitä"
            else -> "Refresh"
        },
        enabled = !clearing.value && !refreshingCdn.value,
        onClick = RefreshCacheClick(
            scope,
            clearing,
            cacheBytes,
            refreshingCdn,
            isFi,
            lastActionIsError,
            lastAction
        )
    )
    // The size line appears only for a positive byte count. A cacheBytes of 0 (or any negative
    // value) hides both the spacer and the text.
    if (cacheBytes.value > 0L) {
        Spacer(Modifier.height(4.dp))
        Text(
            if (isFi) "Nykyinen välimuisti: ${formatBytesAdmin(cacheBytes.value)}"
            else "Current cache: ${formatBytesAdmin(cacheBytes.value)}",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 11.sp,
            modifier = Modifier.padding(horizontal = 4.dp)
        )
    }
}
