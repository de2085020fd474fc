/*
 * Fetches the user list into shared state and reports any failure through a separate error state.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState
import fi.belsanor.data.Api
import fi.belsanor.data.ApiException
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray

internal suspend fun CoroutineScope.loadUsers(
    users: MutableState<List<JsonObject>>,
    error: MutableState<String?>,
): Result<Unit> =
    runCatching {
        users.value = Api.get("/users").jsonArray
            .mapNotNull { it as? JsonObject }
    }.onFailure { e ->
        error.value = if (e is ApiException && e.status == 401) "401" else Api.friendly(e)
    }
