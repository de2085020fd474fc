/*
 * A callable that sets the shared deleteTarget state to null, dropping whichever announcement
 * object it held.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonObject

internal class ClearDeleteTarget(private val deleteTarget: MutableState<JsonObject?>) : () -> Unit {
    override fun invoke() {
        deleteTarget.value = null
    }
}
