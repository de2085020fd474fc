/*
 * Function object that sets the shared subScreen state to null whenever it is invoked.
 */
package fi.belsanor

import androidx.compose.runtime.MutableState

class ClearSubScreen7(
    private val subScreen: MutableState<String?>
) : () -> Unit {
    override fun invoke() { subScreen.value = null }
}
