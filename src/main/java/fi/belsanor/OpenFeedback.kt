/*
 * Function object that sets the shared subScreen state to "feedback", overwriting any earlier
 * value.
 */
package fi.belsanor

import androidx.compose.runtime.MutableState

class OpenFeedback(
    private val subScreen: MutableState<String?>
) : () -> Unit {
    override fun invoke() { subScreen.value = "feedback" }
}
