package fi.belsanor.ui

import fi.belsanor.data.Api
import kotlinx.serialization.json.JsonObject

// Returns the notification status, or null if the response isn't a JSON object.
internal suspend fun fetchNotificationStatus(): JsonObject? =
    Api.get("/notifications/status") as? JsonObject
