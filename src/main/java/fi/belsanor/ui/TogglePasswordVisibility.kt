/*
 * Flips the shared flag in place, so any composable reading that state recomposes.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState

/** Vaihtaa salasanakentän näkyvyyden päinvastaiseksi. */
internal class TogglePasswordVisibility(private val pwVisible: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        pwVisible.value = !pwVisible.value
    }
}
