/*
 * Binds one building object to a callback as a no-argument action that passes that object on.
 */
package fi.belsanor.ui

import kotlinx.serialization.json.JsonObject

internal class BuildingPickAction(
    private val onBuildingPick: (JsonObject) -> Unit,
    private val b: JsonObject,
) : () -> Unit {

    override fun invoke() {
        onBuildingPick(b)
    }
}
