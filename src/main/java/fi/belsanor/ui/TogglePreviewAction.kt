/*
 * A callable that flips the shared showPreview flag on each invocation.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState

internal class TogglePreviewAction(private val showPreview: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showPreview.value = !showPreview.value
    }
}
