package fi.belsanor.ui

import fi.belsanor.data.Api
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Turns one alert rule on or off. Returns the server's answer. */
suspend fun toggleAdminRule(key: String, on: Boolean): JsonElement = Api.put(
    "/admin/alerts/settings", buildJsonObject {
        // The body carries only this rule's enabled flag, nested under rules and its key.
        put("rules", buildJsonObject { put(key, buildJsonObject { put("enabled", on) }) })
    },
)
