/*
 * POSTs an empty JSON object to the admin purge endpoint.
 */
package fi.belsanor.ui

import fi.belsanor.data.Api
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject

suspend fun purgeCacheRequest(): JsonElement =
    Api.post("/admin/cache/purge", buildJsonObject {})
