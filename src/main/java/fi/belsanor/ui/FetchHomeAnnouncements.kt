/*
 * Requests the announcements list for the home screen, passing limit=20.
 */
package fi.belsanor.ui

import fi.belsanor.data.Api
import kotlinx.serialization.json.JsonElement

internal suspend fun fetchHomeAnnouncements(): JsonElement = Api.get("/announcements?limit=20")
