/*
 * Function object that sets the shared subScreen state to "logs", overwriting any earlier value.
 */
package fi.belsanor

import androidx.compose.runtime.MutableState

class OpenLogs(
    private val subScreen: MutableState<String?>
) : () -> Unit {
    override fun invoke() { subScreen.value = "logs" }
}
