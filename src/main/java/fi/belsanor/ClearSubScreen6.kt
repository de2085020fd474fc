/*
 * Function object that sets the shared nullable subScreen state back to null on every call.
 */
package fi.belsanor

import androidx.compose.runtime.MutableState

class ClearSubScreen6(
    private val subScreen: MutableState<String?>
) : () -> Unit {
    override fun invoke() { subScreen.value = null }
}
