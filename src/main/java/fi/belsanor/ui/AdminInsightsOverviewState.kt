/*
 * Can be called as a plain state factory function.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Estado inicial do separador: "overview". */
internal object AdminInsightsOverviewState : () -> MutableState<String> {
    /**
     * Each call makes a new, unshared MutableState.
     */
    override fun invoke(): MutableState<String> = mutableStateOf("overview")
}
