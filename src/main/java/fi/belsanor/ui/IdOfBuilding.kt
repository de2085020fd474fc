/*
 * Returns a building's id as its primitive text; throws if id is missing or not a primitive.
 */
package fi.belsanor.ui

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal object IdOfBuilding : (JsonObject) -> Any {

    override fun invoke(building: JsonObject): Any = (building["id"] as JsonPrimitive).content
}
