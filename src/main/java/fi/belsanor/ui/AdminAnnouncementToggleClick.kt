/*
 * Marks an announcement as busy and launches the job that sends the toggle request.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun adminAnnouncementToggleClick(
    scope: CoroutineScope,
    togglingActive: MutableState<Boolean>,
    id: String,
    itemActive: MutableState<Boolean>,
) {
    // Set before launching so the spinner appears at once; the job resets it when it finishes.
    togglingActive.value = true
    scope.launch {
        adminAnnouncementToggleJob(id, itemActive, togglingActive)
    }
}
