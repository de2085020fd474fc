/*
 * Returns the JsonElement that Api.get gives for the "/rooms" path.
 */
package fi.belsanor.ui

import fi.belsanor.data.Api
import kotlinx.serialization.json.JsonElement

internal fun loadRooms(): JsonElement =
    Api.get("/rooms")
