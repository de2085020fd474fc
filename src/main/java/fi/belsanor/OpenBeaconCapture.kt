/*
 * Function object that sets the shared subScreen state to "beaconCapture", overwriting any earlier
 * value.
 */
package fi.belsanor

import androidx.compose.runtime.MutableState

class OpenBeaconCapture(
    private val subScreen: MutableState<String?>
) : () -> Unit {
    override fun invoke() { subScreen.value = "beaconCapture" }
}
