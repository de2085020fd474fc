/*
 * A callable action that sets the shared showWilmaConnect state to true.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState

internal class ShowWilmaConnectAction(
    private val showWilmaConnect:    MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showWilmaConnect.value = true
    }
}
