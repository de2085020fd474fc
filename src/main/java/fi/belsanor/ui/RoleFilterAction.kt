/*
 * Click handler that writes its fixed role into the shared role filter state.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState

internal class RoleFilterAction(
    private val role: String,
    private val roleFilter: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        roleFilter.value = role
    }
}
