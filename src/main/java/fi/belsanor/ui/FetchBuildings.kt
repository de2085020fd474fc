package fi.belsanor.ui

import fi.belsanor.data.Api
import kotlinx.serialization.json.JsonElement

// Loads the building list; any failure is returned inside the Result instead of being thrown.
internal fun fetchBuildings(): Result<JsonElement> = runCatching { Api.get("/buildings") }
