/*
 * A callable that hands every announcement form state holder, including preview visibility and the
 * editing id, to resetForm, so a single click handler can reset the whole form. It keeps no state
 * beyond these references.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState

internal class ResetFormAction(
    private val title: MutableState<String>,
    private val body: MutableState<String>,
    private val type: MutableState<String>,
    private val audience: MutableState<String>,
    private val pinned: MutableState<Boolean>,
    private val startDate: MutableState<String?>,
    private val endDate: MutableState<String?>,
    private val showPreview: MutableState<Boolean>,
    private val editingId: MutableState<String?>,
) : () -> Unit {
    override fun invoke() =
        resetForm(title, body, type, audience, pinned,
            startDate, endDate, showPreview, editingId)
}
