package fi.belsanor.ui

import fi.belsanor.data.Api
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/** Lähettää admin-kirjautumispyynnön ja palauttaa vastauksen JSONina. */
internal suspend fun postAdminLogin(body: JsonObject): JsonElement =
    Api.post("/auth/admin-login", body)
