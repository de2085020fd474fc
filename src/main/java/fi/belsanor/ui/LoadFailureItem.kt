/*
 * Picks one of two failure views for a lazy-list item, based on the throwable it was built with.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import fi.belsanor.data.ApiException

import kotlinx.serialization.json.JsonObject

/** A concise "gone" card for a 404, or the shared retryable LoadFailure otherwise. */
internal class LoadFailureItem(
    private val err: Throwable,
    private val isFi: Boolean,
    private val onSessionExpired: () -> Unit,
    private val remote: Remote<JsonObject>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Only an ApiException whose status is exactly 404 gets the static card; any other
        // throwable, including an ApiException with another status, goes to LoadFailure.
        if (err is ApiException && err.status == 404) {
            // The card has a 13 sp semibold heading and an 11 sp muted explanation, and offers no
            // retry.
            Card {
                Text(
                    if (isFi) "Tätä hälytystä ei löydy enää." else "This alert is no longer available.",
                    fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                )
                Text(
                    if (isFi) "Se on voitu poistaa tai ilmoitus on vanha." else "It may have been removed, or the notification is old.",
                    fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        } else {
            // remember, keyed on remote, keeps the same reload lambda across recompositions and
            // builds a new one only when a different remote is passed in.
            LoadFailure(isFi, err, onSessionExpired, remember(remote) { { remote.reload() } })
        }
    }
}
