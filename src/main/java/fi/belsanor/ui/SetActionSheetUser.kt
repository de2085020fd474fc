/*
 * When invoked, puts the user it was built with into the shared state holder.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonObject

internal class SetActionSheetUser(private val u: JsonObject, private val actionSheetUser: MutableState<JsonObject?>) :
    Function0<Unit> {
    override fun invoke() {
        // Each call replaces any earlier user, and Compose code reading this state sees u.
        actionSheetUser.value = u
    }
}
