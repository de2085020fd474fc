/*
 * Function object that sets the shared subScreen state to null each time it is invoked.
 */
package fi.belsanor

import androidx.compose.runtime.MutableState

class CloseHomeSections(
    private val subScreen: MutableState<String?>
) : () -> Unit {
    override fun invoke() { subScreen.value = null }
}
