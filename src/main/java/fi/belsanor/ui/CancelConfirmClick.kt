/*
 * Click handler that hides the delete confirmation by setting the shared MutableState flag to
 * false.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState

internal class CancelConfirmClick(
    private val showDeleteConfirm: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDeleteConfirm.value = false
    }
}
