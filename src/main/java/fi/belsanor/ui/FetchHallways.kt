/*
 * Loads the hallway list and returns any thrown failure inside the Result.
 */
package fi.belsanor.ui

import fi.belsanor.data.Api
import kotlinx.serialization.json.JsonElement

internal fun fetchHallways(): Result<JsonElement> = runCatching { Api.get("/hallways") }
