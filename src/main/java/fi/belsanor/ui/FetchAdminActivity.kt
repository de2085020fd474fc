/*
 * Builds one query string from the two filter states, then requests the activity rows and the live
 * stats one after the other. Each request is wrapped in its own runCatching, so the caller gets
 * two separate Results. Both parsers drop malformed entries and use empty strings, zero counts or
 * empty collections for missing fields instead of failing.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState
import fi.belsanor.data.Api
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

/**
 * Fetches activity rows and aggregated stats.
 *
 * Each call has independent error handling so one failure doesn't
 * block the other.
 */
internal suspend fun CoroutineScope.fetchAdminActivity(
    sourceFilter: MutableState<String?>,
    levelFilter: MutableState<String?>,
): Pair<Result<List<ActivityRow>>, Result<ActivityStats>> {
    // A null filter leaves its parameter out, so source "web" with no level gives
    // "?limit=300&source=web".
    val qs = buildString {
        append("?limit=300")
        sourceFilter.value?.let { append("&source=$it") }
        levelFilter.value?.let { append("&level=$it") }
    }
    val rows: Result<List<ActivityRow>> = runCatching {
        // A missing "rows" key yields an empty list, while a body that is not a JSON object throws
        // and becomes a failed Result.
        val arr = Api.get("/admin/activity$qs").jsonObject["rows"]?.jsonArray ?: JsonArray(emptyList())
        arr.mapNotNull { e ->
            val o = e as? JsonObject ?: return@mapNotNull null
            // Entries without a primitive id are dropped, a missing level becomes "info", and
            // other missing text fields become "".
            val id = (o["id"] as? JsonPrimitive)?.contentOrNull ?: return@mapNotNull null
            ActivityRow(
                id = id,
                ts = (o["ts"] as? JsonPrimitive)?.contentOrNull.orEmpty(),
                kind = (o["kind"] as? JsonPrimitive)?.contentOrNull.orEmpty(),
                level = (o["level"] as? JsonPrimitive)?.contentOrNull ?: "info",
                source = (o["source"] as? JsonPrimitive)?.contentOrNull.orEmpty(),
                message = (o["message"] as? JsonPrimitive)?.contentOrNull.orEmpty(),
                url = (o["url"] as? JsonPrimitive)?.contentOrNull.orEmpty(),
            )
        }
    }
    // This runs after the rows request, and its failure is caught separately, so the pair can hold
    // one success and one failure.
    val stats: Result<ActivityStats> = runCatching {
        val o = Api.get("/admin/activity/live-stats").jsonObject
        val topArr = o["topScreens"]?.jsonArray ?: JsonArray(emptyList())
        val top = topArr.mapNotNull { e ->
            val eo = e as? JsonObject ?: return@mapNotNull null
            // Screens without a url are skipped, and a missing or non-integer count becomes 0, so
            // {"url":"/x"} gives "/x" to 0.
            val url = (eo["url"] as? JsonPrimitive)?.contentOrNull ?: return@mapNotNull null
            url to ((eo["count"] as? JsonPrimitive)?.intOrNull ?: 0)
        }
        // A bySource that is not an object gives an empty map, and non-integer values in it count
        // as 0.
        val counts = (o["bySource"] as? JsonObject)?.let { bs ->
            bs.mapValues { (_, v) -> (v as? JsonPrimitive)?.intOrNull ?: 0 }
        } ?: emptyMap()
        ActivityStats(
            pageviews24h = (o["pageviews24h"] as? JsonPrimitive)?.intOrNull ?: 0,
            pageviewsLastHour = (o["pageviewsLastHour"] as? JsonPrimitive)?.intOrNull ?: 0,
            errors24h = (o["errors24h"] as? JsonPrimitive)?.intOrNull ?: 0,
            topScreens = top,
            bySource = counts,
        )
    }
    return rows to stats
}
