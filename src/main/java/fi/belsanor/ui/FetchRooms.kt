/*
 * Loads the room list and returns any thrown failure inside the Result.
 */
package fi.belsanor.ui

import fi.belsanor.data.Api
import kotlinx.serialization.json.JsonElement

internal fun fetchRooms(): Result<JsonElement> = runCatching { Api.get("/rooms") }
