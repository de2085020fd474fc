/*
 * Function object that sets the shared subScreen state to "wilmaConnect", overwriting any earlier
 * value.
 */
package fi.belsanor

import androidx.compose.runtime.MutableState

class OpenWilmaConnect(
    private val subScreen: MutableState<String?>
) : () -> Unit {
    override fun invoke() { subScreen.value = "wilmaConnect" }
}
