/*
 * Click handler that opens the delete confirmation: it gives long-press haptic feedback, then sets
 * the shared flag true, which DeleteConfirmClick and CancelConfirmClick later set back to false.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

internal class ShowDeleteConfirmClick(
    private val haptic: HapticFeedback,
    private val showDeleteConfirm: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        showDeleteConfirm.value = true
    }
}
