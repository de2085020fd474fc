package fi.belsanor.ui

import fi.belsanor.data.Api

import kotlinx.serialization.json.JsonElement

/**
 * Returns raw JSON from the /rooms path; callers do any parsing.
 */
private suspend fun fetchRooms(): JsonElement = Api.get("/rooms")
