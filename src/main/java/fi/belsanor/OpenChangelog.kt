/*
 * Function object that sets the shared subScreen state to "changelog", overwriting any earlier
 * value.
 */
package fi.belsanor

import androidx.compose.runtime.MutableState

class OpenChangelog(
    private val subScreen: MutableState<String?>
) : () -> Unit {
    override fun invoke() { subScreen.value = "changelog" }
}
