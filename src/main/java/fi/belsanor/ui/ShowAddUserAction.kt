/*
 * Sets the shared add-user flag to true, and repeated calls leave it true.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState

internal class ShowAddUserAction(
    private val showAddUser: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showAddUser.value = true
    }
}
