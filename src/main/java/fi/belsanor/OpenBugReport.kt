/*
 * Function object that sets the shared subScreen state to "bugreport", overwriting any earlier
 * value.
 */
package fi.belsanor

import androidx.compose.runtime.MutableState

class OpenBugReport(
    private val subScreen: MutableState<String?>
) : () -> Unit {
    override fun invoke() { subScreen.value = "bugreport" }
}
