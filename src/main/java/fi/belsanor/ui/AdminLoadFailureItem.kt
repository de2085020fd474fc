/*
 * Renders a list-item load failure via LoadFailure, whose retry action reloads the remote alerts
 * data.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.AdminLoadFailureItem(
    isFi: Boolean,
    e: Throwable,
    onSessionExpired: () -> Unit,
    remote: Remote<AlertsData>,
) = LoadFailure(isFi, e, onSessionExpired, { remote.reload() })
