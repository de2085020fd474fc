/*
 * Function object that sets the shared subScreen state to null whenever it is called.
 */
package fi.belsanor

import androidx.compose.runtime.MutableState

class ClearSubScreenOnBack(
    private val subScreen: MutableState<String?>
) : () -> Unit {
    override fun invoke() { subScreen.value = null }
}
