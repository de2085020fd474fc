/*
 * Records a connection failure by putting the message into the shared error state and turning off
 * the syncing flag.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState

internal class WilmaConnectFailedEffect(
    private val msg: String,
    private val error: MutableState<String?>,
    private val syncing: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        error.value = msg
        syncing.value = false
    }
}
