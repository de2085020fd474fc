/*
 * Runs one toggle: it sends the request, then updates the local flags from the result.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState

internal suspend fun adminAnnouncementToggleJob(
    id: String,
    itemActive: MutableState<Boolean>,
    togglingActive: MutableState<Boolean>,
) {
    val ok = toggleAnnouncementActive(id, itemActive)
    // This runs after the request, which reads the old value to send its inverse.
    if (ok) itemActive.value = !itemActive.value
    // Cleared even when the request fails, so the spinner always stops.
    togglingActive.value = false
}
