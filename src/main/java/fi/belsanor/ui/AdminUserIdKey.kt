package fi.belsanor.ui

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

// List key for a user row: its "id" value, or the object's hash code when there is none.
internal object AdminUserIdKey : Function1<JsonObject, Any> {
    /**
     * An explicit JSON null id also falls back; identical id-less rows get equal keys.
     */
    override fun invoke(user: JsonObject): Any = (user["id"] as? JsonPrimitive)?.contentOrNull
        ?: user.hashCode().toString()
}
