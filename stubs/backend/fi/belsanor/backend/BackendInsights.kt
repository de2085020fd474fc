package fi.belsanor.backend

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import java.time.Instant

/**
 * The admin insights and activity answers, worked out from what the stand-in has served and
 * received: [requests] (its log), [reports] (bug reports; "Crash: " ones are errors) and [alerts].
 * The app is the only client, so every request counts for platform "android".
 */
internal class BackendInsights(
    private val requests: List<BackendServer.RequestLogEntry>,
    private val reports: List<JsonObject>,
    private val alerts: List<JsonObject>,
    private val now: Long = System.currentTimeMillis(),
) {
    /** One error: an error answer (status 400 and up) or a crash report. */
    class Failure(val message: String, val timeMs: Long, val source: String, val url: String?, val stack: String?)

    private fun isPageview(r: BackendServer.RequestLogEntry) =
        r.method == "GET" && r.status < 400 && !r.path.startsWith("/admin") && !r.path.startsWith("/auth")

    private val failures = requests.filter { it.status >= 400 }.map {
        Failure("HTTP ${it.status} ${it.method} ${it.path}", it.timeMs, if (it.status >= 500) "server" else "android", it.path, null)
    } + reports.mapNotNull { r ->
        val text = r.s("description") ?: return@mapNotNull null
        if (!text.startsWith("Crash: ")) return@mapNotNull null
        Failure(text.removePrefix("Crash: ").lines().first(), r.createdAt(), "android", null, text.lines().drop(1).joinToString("\n").ifBlank { null })
    }

    /** The range's length; the previous period is the same length just before it. */
    fun rangeMs(range: String?): Long = 3_600_000L * when (range) { "7d" -> 168; "30d" -> 720; "90d" -> 2160; else -> 24 }

    private fun inRange(t: Long, from: Long, to: Long = now) = t in from..to

    /** Sessions over [from, to]: request times split where 30 minutes pass without one. */
    private fun sessions(from: Long, to: Long): List<List<BackendServer.RequestLogEntry>> {
        val out = mutableListOf<MutableList<BackendServer.RequestLogEntry>>()
        for (r in requests.filter { inRange(it.timeMs, from, to) }.sortedBy { it.timeMs }) {
            if (out.isEmpty() || r.timeMs - out.last().last().timeMs > 30 * 60_000L) out += mutableListOf(r) else out.last() += r
        }
        return out
    }

    private fun metrics(from: Long, to: Long): Map<String, Int> = mapOf(
        "visitors" to requests.filter { inRange(it.timeMs, from, to) }.map { it.client }.distinct().size,
        "sessions" to sessions(from, to).size,
        "pageviews" to requests.count { isPageview(it) && inRange(it.timeMs, from, to) },
        "errors" to failures.count { inRange(it.timeMs, from, to) },
    )

    fun summary(range: String?): JsonObject {
        val len = rangeMs(range)
        val cur = metrics(now - len, now)
        val prev = metrics(now - 2 * len, now - len - 1)
        val live = requests.filter { it.timeMs >= now - 5 * 60_000L }.map { it.client }.distinct().size
        val sessions = sessions(now - len, now)
        return buildJsonObject {
            put("metrics", JsonObject(cur.mapValues { (k, v) -> buildJsonObject { put("current", v); put("previous", prev.getValue(k)) } }))
            put("live", buildJsonObject { put("now", live); put("byPlatform", buildJsonObject { if (live > 0) put("android", live) }) })
            put("bySource", buildJsonObject { if (cur.getValue("pageviews") > 0) put("android", cur.getValue("pageviews")) })
            put("degraded", JsonArray(if (requests.any { it.status >= 500 && inRange(it.timeMs, now - len) }) listOf(JsonPrimitive("server")) else emptyList()))
            if (sessions.isNotEmpty()) put("engagement", buildJsonObject {
                put("avgSessionSec", sessions.sumOf { it.last().timeMs - it.first().timeMs } / sessions.size / 1000)
                put("pagesPerSession", sessions.sumOf { s -> s.count { isPageview(it) } }.toDouble() / sessions.size)
                put("bouncePct", sessions.count { s -> s.count { isPageview(it) } <= 1 } * 100 / sessions.size)
            })
        }
    }

    /** Counts per bucket (an hour up to 7 days, a day beyond), each `{ts, n}`. */
    fun timeseries(range: String?): JsonObject {
        val len = rangeMs(range)
        val bucket = if (len <= 168 * 3_600_000L) 3_600_000L else 86_400_000L
        fun series(times: List<Long>) = JsonArray(times.filter { inRange(it, now - len) }.groupingBy { it / bucket * bucket }.eachCount().toSortedMap()
            .map { (t, n) -> buildJsonObject { put("ts", Instant.ofEpochMilli(t).toString()); put("n", n) } })
        return buildJsonObject {
            put("pageviews", series(requests.filter(::isPageview).map { it.timeMs }))
            put("errors", series(failures.map { it.timeMs }))
        }
    }

    private fun counts(keys: List<String>) = JsonArray(keys.groupingBy { it }.eachCount().entries.sortedByDescending { it.value }.take(10)
        .map { (k, n) -> buildJsonObject { put("k", k); put("n", n) } })

    /** What the requests tell: pages, features (a path's first part) and platform; the rest stay empty. */
    fun breakdown(range: String?): JsonObject {
        val views = requests.filter { isPageview(it) && inRange(it.timeMs, now - rangeMs(range)) }
        return buildJsonObject {
            put("topPages", counts(views.map { it.path }))
            put("topFeatures", counts(views.map { it.path.split('/').getOrElse(1) { "" } }))
            put("platforms", counts(views.map { "android" }))
            for (k in listOf("topSearches", "versions", "devices", "browsers", "os", "deviceModels", "countries", "cities")) put(k, JsonArray(emptyList()))
        }
    }

    /** Failures of the range grouped by message; a group is new when it never happened before the range. */
    fun errors(range: String?): JsonObject {
        val from = now - rangeMs(range)
        val groups = failures.filter { inRange(it.timeMs, from) }.groupBy { it.message }.map { (message, list) ->
            buildJsonObject {
                put("id", Integer.toHexString(message.hashCode()))
                put("message", message); put("count", list.size)
                put("firstSeen", Instant.ofEpochMilli(list.minOf { it.timeMs }).toString())
                put("lastSeen", Instant.ofEpochMilli(list.maxOf { it.timeMs }).toString())
                put("sources", JsonObject(list.groupingBy { it.source }.eachCount().mapValues { JsonPrimitive(it.value) }))
                put("versions", JsonArray(emptyList()))
                put("sampleStack", list.firstNotNullOfOrNull { it.stack }); put("sampleUrl", list.firstNotNullOfOrNull { it.url })
                put("isNew", failures.none { it.message == message && it.timeMs < from })
            } to list.size
        }.sortedByDescending { it.second }.map { it.first }
        return buildJsonObject { put("groups", JsonArray(groups)) }
    }

    /** Requests, bug reports (source android) and raised alerts (source server), newest first. */
    fun activity(query: String?): JsonObject {
        val q = query?.split('&')?.associate { it.substringBefore('=') to it.substringAfter('=', "") }.orEmpty()
        val rows = requests.mapIndexed { i, r ->
            row("r$i", r.timeMs, if (isPageview(r)) "pageview" else "request", if (r.status >= 500) "error" else if (r.status >= 400) "warn" else "info",
                "android", "${r.method} ${r.path} → ${r.status}", r.path)
        } + reports.map { r ->
            val crash = r.s("description").orEmpty().startsWith("Crash: ")
            row(r.s("id").orEmpty(), r.createdAt(), if (crash) "crash" else "bug_report", if (crash) "error" else "info", "android", r.s("description").orEmpty().lines().first(), "")
        } + alerts.map { a ->
            row(a.s("id").orEmpty(), Instant.parse(a.s("createdAt")).toEpochMilli(), "alert",
                when (a.s("severity")) { "critical" -> "error"; "warning" -> "warn"; else -> "info" }, "server", a.s("title").orEmpty(), "")
        }
        val shown = rows.filter { (q["source"] ?: it.second.s("source")) == it.second.s("source") && (q["level"] ?: it.second.s("level")) == it.second.s("level") }
            .sortedByDescending { it.first }.take(q["limit"]?.toIntOrNull() ?: 300)
        return buildJsonObject { put("rows", JsonArray(shown.map { it.second })) }
    }

    private fun row(id: String, t: Long, kind: String, level: String, source: String, message: String, url: String) = t to buildJsonObject {
        put("id", id); put("ts", Instant.ofEpochMilli(t).toString()); put("kind", kind); put("level", level)
        put("source", source); put("message", message); put("url", url)
    }

    fun liveStats(): JsonObject {
        val views = requests.filter { isPageview(it) && inRange(it.timeMs, now - 86_400_000L) }
        return buildJsonObject {
            put("pageviews24h", views.size)
            put("pageviewsLastHour", views.count { it.timeMs >= now - 3_600_000L })
            put("errors24h", failures.count { inRange(it.timeMs, now - 86_400_000L) })
            put("topScreens", JsonArray(views.groupingBy { it.path }.eachCount().entries.sortedByDescending { it.value }.take(5)
                .map { (url, n) -> buildJsonObject { put("url", url); put("count", n) } }))
            put("bySource", buildJsonObject { if (views.isNotEmpty()) put("android", views.size) })
        }
    }

    private fun JsonObject.s(k: String): String? = (this[k] as? JsonPrimitive)?.contentOrNull
    private fun JsonObject.createdAt(): Long = (this["createdAt"] as? JsonPrimitive)?.longOrNull ?: 0L
}
