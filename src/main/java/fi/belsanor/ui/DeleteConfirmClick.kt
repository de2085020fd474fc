/*
 * Confirm handler for the delete dialog: it gives long-press haptic feedback, closes the dialog by
 * clearing the shared flag, then runs the delete callback.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

internal class DeleteConfirmClick(
    private val haptic: HapticFeedback,
    private val onDelete: () -> Unit,
    private val showDeleteConfirm: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        // Cleared before onDelete runs, so the dialog is already closed even if the callback
        // throws.
        showDeleteConfirm.value = false
        onDelete()
    }
}
