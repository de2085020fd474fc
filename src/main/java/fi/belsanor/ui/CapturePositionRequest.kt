/*
 * Invoking posts the stored JSON body to the positions endpoint of the given room.
 */
package fi.belsanor.ui

import fi.belsanor.data.Api
import kotlinx.serialization.json.JsonObject

internal class CapturePositionRequest(
    private val roomId: String,
    private val body: JsonObject,
) {
    suspend operator fun invoke() = Api.post("/beacons/$roomId/positions", body)
}
