/*
 * PUTs the settings endpoint with maintenanceMode set to newVal and returns the JsonElement reply.
 */
package fi.belsanor.ui

import fi.belsanor.data.Api
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

suspend fun setMaintenanceMode(newVal: Boolean): JsonElement =
    Api.put("/settings", buildJsonObject { put("maintenanceMode", newVal); })
