package fi.belsanor.ui

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

// Uses the announcement's "id" when present, otherwise falls back to the object's hash.
internal fun adminAnnouncementKey(announcement: JsonObject) =
    (announcement["id"] as? JsonPrimitive)?.contentOrNull ?: announcement.hashCode().toString()
