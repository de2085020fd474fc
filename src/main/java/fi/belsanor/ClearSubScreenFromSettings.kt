/*
 * Function object that resets the shared subScreen state to null on each invocation.
 */
package fi.belsanor

import androidx.compose.runtime.MutableState

class ClearSubScreenFromSettings(
    private val subScreen: MutableState<String?>
) : () -> Unit {
    override fun invoke() { subScreen.value = null }
}
