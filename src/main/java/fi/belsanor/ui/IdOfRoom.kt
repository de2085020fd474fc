/*
 * Returns a room's id as its primitive text; throws if id is missing or not a primitive.
 */
package fi.belsanor.ui

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal object IdOfRoom : (JsonObject) -> Any {

    override fun invoke(room: JsonObject): Any = (room["id"] as JsonPrimitive).content
}
