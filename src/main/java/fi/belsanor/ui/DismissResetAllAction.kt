package fi.belsanor.ui

import androidx.compose.runtime.MutableState

/**
 * Closes the reset-all confirmation without resetting anything.
 */
internal class DismissResetAllAction(
    private val showResetAllConfirm: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Only hides the dialog and leaves all data untouched.
        showResetAllConfirm.value = false
    }
}
