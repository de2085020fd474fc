/*
 * Function object that writes null into the shared subScreen state each time it is called.
 */
package fi.belsanor

import androidx.compose.runtime.MutableState

class ClearSubScreen8(
    private val subScreen: MutableState<String?>
) : () -> Unit {
    override fun invoke() { subScreen.value = null }
}
