package fi.belsanor.ui

import fi.belsanor.data.Api
import kotlinx.serialization.json.JsonElement

// Fetches the room list for a reload.
internal val reloadFetch: suspend () -> JsonElement = { Api.get("/rooms") }
