package fi.belsanor.ui

import androidx.compose.runtime.MutableState
import fi.belsanor.data.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// Sends the inverted active flag to the server; returns whether the request succeeded.
internal suspend fun toggleAnnouncementActive(id: String, itemActive: MutableState<Boolean>): Boolean =
    withContext(Dispatchers.IO) {
        // Any thrown error becomes false, so callers only see success or failure.
        runCatching {
            // Sends the opposite of the current flag without changing it; the caller flips it.
            Api.put("/announcements/$id", buildJsonObject { put("active", !itemActive.value) })
        }.isSuccess
    }
