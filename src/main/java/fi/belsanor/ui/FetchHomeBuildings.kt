/*
 * Requests the buildings list for the home screen from the API.
 */
package fi.belsanor.ui

import fi.belsanor.data.Api
import kotlinx.serialization.json.JsonElement

internal suspend fun fetchHomeBuildings(): JsonElement = Api.get("/buildings")
