/*
 * Function object that sets the shared showLogin flag to true, and repeated calls leave it true.
 */
package fi.belsanor

import androidx.compose.runtime.MutableState

class ShowLogin(
    private val showLogin: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() { showLogin.value = true }
}
