/*
 * Each call creates a new mutable state that starts at floor 1.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object SelectedFloorState : () -> MutableState<Int> {

    override fun invoke(): MutableState<Int> = mutableStateOf(1)
}
