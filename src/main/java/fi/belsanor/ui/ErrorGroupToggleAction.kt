package fi.belsanor.ui

import androidx.compose.runtime.MutableState

/** Abre o grupo, ou fecha-o se já estiver aberto. */
internal class ErrorGroupToggleAction(
    private val expanded: Boolean,
    private val group: ErrorGroup,
    private val openState: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Only one id is held, so opening a group closes the previously open one.
        openState.value = if (expanded) null else group.id
    }
}
