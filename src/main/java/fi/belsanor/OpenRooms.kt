/*
 * Function object that sets the shared subScreen state to "rooms", overwriting any earlier value.
 */
package fi.belsanor

import androidx.compose.runtime.MutableState

class OpenRooms(
    private val subScreen: MutableState<String?>
) : () -> Unit {
    override fun invoke() { subScreen.value = "rooms" }
}
