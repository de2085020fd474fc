/*
 * Function object that sets the shared subScreen state to "homeSections", overwriting any earlier
 * value.
 */
package fi.belsanor

import androidx.compose.runtime.MutableState

class OpenHomeSections(
    private val subScreen: MutableState<String?>
) : () -> Unit {
    override fun invoke() { subScreen.value = "homeSections" }
}
