/*
 * Posts the given JSON body to the /feedback path through Api.post and returns its JSON result.
 */
package fi.belsanor.ui

import fi.belsanor.data.Api
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

suspend fun postFeedback(body: JsonObject): JsonElement {
    return Api.post("/feedback", body)
}
