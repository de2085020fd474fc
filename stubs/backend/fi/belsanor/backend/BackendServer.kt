/*
 * Stands in for the school's REST backend that the app's Api talks to: the JDK's HttpServer,
 * in memory, seeded from stubs/backend/seed.json. Not part of the app.
 */
package fi.belsanor.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.long
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.DayOfWeek
import java.time.LocalDate
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

/** Admin sign-in for local runs, unless `belsanor.admin.email` / `BELSANOR_ADMIN_EMAIL` say otherwise. */
const val DEFAULT_ADMIN_EMAIL = "admin@belsanor.test"

/** Unless `belsanor.admin.password` / `BELSANOR_ADMIN_PASSWORD` say otherwise. */
const val DEFAULT_ADMIN_PASSWORD = "belsanor-admin"

/**
 * The backend stand-in on 127.0.0.1. [port] 0 takes a free one; [start] tells which.
 * The seed file is read relative to the working directory (Maven's is the project folder).
 */
class BackendServer(
    private val port: Int = 0,
    seedFile: File = File("stubs/backend/seed.json"),
    private val adminEmail: String = setting("belsanor.admin.email", "BELSANOR_ADMIN_EMAIL", DEFAULT_ADMIN_EMAIL),
    private val adminPassword: String = setting("belsanor.admin.password", "BELSANOR_ADMIN_PASSWORD", DEFAULT_ADMIN_PASSWORD),
) {
    /** One served request; [path] is without the query; [client] is the caller's address. */
    class RequestLogEntry(val method: String, val path: String, val timeMs: Long, val status: Int, val client: String = "")

    private val seed = Json.parseToJsonElement(seedFile.readText()).jsonObject
    private val lookups = seed.getValue("lookups").jsonObject
    private val adminTokens: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val log = CopyOnWriteArrayList<RequestLogEntry>()
    private val reports = CopyOnWriteArrayList<JsonObject>()
    private val positions = ConcurrentHashMap<String, CopyOnWriteArrayList<JsonObject>>()
    private val feedbacks = CopyOnWriteArrayList<JsonObject>()
    private var server: HttpServer? = null
    private val users = CopyOnWriteArrayList(seed.getValue("users").jsonArray.map { it.jsonObject })
    private val pushDevices = seed.getValue("pushDevices").jsonArray.map { it.jsonObject }
    private val cache = ConcurrentHashMap<String, JsonElement>()
    @Volatile private var maintenanceMode = false
    /** Admin alerts raised so far, newest first; the rules' on/off; the phones registered for them. */
    private val alerts = CopyOnWriteArrayList<JsonObject>()
    private val alertRules = ConcurrentHashMap(listOf("crash", "newError", "errorSpike", "loginFailures", "adminLogin", "ticket", "dailyDigest").associateWith { true })
    private val alertDevices = ConcurrentHashMap<String, JsonObject>()
    private val failedLogins = CopyOnWriteArrayList<JsonObject>()

    /** Pushes "sent" so far (test pushes and broadcasts), each `{title, body, devices}`. */
    val pushes = CopyOnWriteArrayList<JsonObject>()

    /** Announcements as stored, newest first; seeded from the data file. */
    internal val announcements = CopyOnWriteArrayList(seed.getValue("announcements").jsonArray.map { it.jsonObject })

    /** The bug reports received so far, as stored (with id and createdAt). */
    val bugReports: List<JsonObject> get() = reports

    /** The feedback received so far, as stored (with id and createdAt). */
    val feedback: List<JsonObject> get() = feedbacks

    /** Every request served so far, oldest first. */
    val requests: List<RequestLogEntry> get() = log

    /** Starts listening; returns the bound port. */
    fun start(): Int {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        return s.address.port
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(ex: HttpExchange) {
        val startMs = System.currentTimeMillis()
        try {
            when (ex.requestMethod + " " + ex.requestURI.path) {
                "GET /buildings" -> send(ex, 200, seed.getValue("buildings"))
                "GET /rooms" -> send(ex, 200, seed.getValue("rooms"))
                "GET /hallways" -> send(ex, 200, seed.getValue("hallways"))
                "GET /doors" -> send(ex, 200, seed.getValue("doors"))
                "GET /map/defaults" -> send(ex, 200, seed.getValue("mapDefaults"))
                "GET /wilma/calendar.ics" -> wilmaFeed(ex)
                "GET /lookups/subjects" -> send(ex, 200, lookups.getValue("subjects"))
                "GET /lookups/teachers" -> send(ex, 200, lookups.getValue("teachers"))
                "GET /jaksot" -> send(ex, 200, jaksot())
                "GET /announcements" -> send(ex, 200, JsonArray(announcements.take(limit(ex) ?: announcements.size)))
                "POST /announcements" -> if (requireAdmin(ex)) addAnnouncement(ex)
                "GET /lunch" -> send(ex, 200, cache.getOrPut("/lunch") { lunch() })
                "POST /auth/admin-login" -> adminLogin(ex)
                "POST /bug-reports" -> bugReport(ex)
                "POST /feedback" -> feedback(ex)
                "GET /beacons/coverage" -> send(ex, 200, JsonArray(positions.filterValues { it.isNotEmpty() }
                    .map { (room, list) -> buildJsonObject { put("roomId", room); put("positions", list.size) } }))
                "GET /wifi/locate" -> send(ex, 200, buildJsonObject { put("fingerprintCount", positions.values.sumOf { it.size }) })
                "POST /wifi/locate" -> locate(ex)
                "GET /users" -> if (requireAdmin(ex)) send(ex, 200, JsonArray(users))
                "POST /users" -> if (requireAdmin(ex)) addUser(ex)
                "GET /notifications/status" -> if (requireAdmin(ex)) send(ex, 200, buildJsonObject {
                    put("configured", true); put("totalDevices", pushDevices.size)
                    put("active7d", pushDevices.count { it.getValue("lastSeenDays").jsonPrimitive.int <= 7 })
                })
                "POST /notifications/test" -> if (requireAdmin(ex)) send(ex, 200, push("Test", "Test push"))
                "POST /notifications/broadcast" -> if (requireAdmin(ex)) broadcast(ex)
                "POST /admin/cache/purge" -> if (requireAdmin(ex)) send(ex, 200, buildJsonObject { put("purged", cache.size); cache.clear() })
                "GET /settings" -> if (requireAdmin(ex)) send(ex, 200, buildJsonObject { put("maintenanceMode", maintenanceMode) })
                "PUT /settings" -> if (requireAdmin(ex)) {
                    readJson(ex)?.get("maintenanceMode")?.jsonPrimitive?.booleanOrNull?.let { maintenanceMode = it }
                    send(ex, 200, buildJsonObject { put("maintenanceMode", maintenanceMode) })
                }
                "GET /admin/alerts" -> if (requireAdmin(ex)) send(ex, 200, buildJsonObject {
                    put("settings", alertSettings())
                    put("devices", JsonArray(alertDevices.values.map { d -> JsonObject(d - "fcmToken") }))
                    put("history", JsonArray(alerts.take(60).map { a -> JsonObject(a - "attempts" - "body") }))
                })
                "PUT /admin/alerts/settings" -> if (requireAdmin(ex)) {
                    readJson(ex)?.get("rules")?.jsonObject?.forEach { (k, v) ->
                        (v as? JsonObject)?.get("enabled")?.jsonPrimitive?.booleanOrNull?.let { if (alertRules.containsKey(k)) alertRules[k] = it }
                    }
                    send(ex, 200, alertSettings())
                }
                "POST /admin/alerts/devices" -> if (requireAdmin(ex)) {
                    val body = readJson(ex); val token = body?.str("fcmToken") ?: return send(ex, 400, error("fcmToken is required"))
                    // The id is the token's tail, which the app compares with its own.
                    alertDevices[token] = buildJsonObject { put("id", token.takeLast(8)); put("fcmToken", token); put("label", body.str("label")); put("appVersion", body.str("appVersion")) }
                    send(ex, 201, buildJsonObject { put("id", token.takeLast(8)) })
                }
                "POST /admin/alerts/devices/unregister" -> if (requireAdmin(ex)) {
                    val removed = readJson(ex)?.str("fcmToken")?.let { alertDevices.remove(it) }
                    send(ex, 200, buildJsonObject { put("removed", if (removed != null) 1 else 0) })
                }
                "POST /admin/alerts/test" -> if (requireAdmin(ex)) {
                    if (alertDevices.isEmpty()) return send(ex, 200, buildJsonObject { put("status", "no_channel") })
                    raiseAlert("test", null, "info", "Test alert", "A test alert from the admin panel.")
                    send(ex, 200, buildJsonObject { put("status", "sent"); put("push", buildJsonObject { put("sent", alertDevices.size) }) })
                }
                "GET /admin/insights/summary" -> if (requireAdmin(ex)) send(ex, 200, insights().summary(query(ex, "range")))
                "GET /admin/analytics/timeseries" -> if (requireAdmin(ex)) send(ex, 200, insights().timeseries(query(ex, "range")))
                "GET /admin/insights/breakdown" -> if (requireAdmin(ex)) send(ex, 200, insights().breakdown(query(ex, "range")))
                "GET /admin/insights/errors" -> if (requireAdmin(ex)) send(ex, 200, insights().errors(query(ex, "range")))
                "GET /admin/activity" -> if (requireAdmin(ex)) send(ex, 200, insights().activity(ex.requestURI.query))
                "GET /admin/activity/live-stats" -> if (requireAdmin(ex)) send(ex, 200, insights().liveStats())
                else -> if (!beaconPositions(ex) && !userById(ex) && !announcementById(ex) && !alertById(ex)) send(ex, 404, error("Not found"))
            }
        } catch (e: Exception) {
            if (ex.responseCode == -1) send(ex, 500, error(e.toString()))
        } finally {
            log += RequestLogEntry(ex.requestMethod, ex.requestURI.path, startMs, ex.responseCode, ex.remoteAddress.address.hostAddress)
            ex.close()
        }
    }

    /** Body `{email, password}`; answers `{token, email}`, or 401 for wrong credentials. */
    private fun adminLogin(ex: HttpExchange) {
        val body = readJson(ex) ?: return send(ex, 400, error("Body must be a JSON object"))
        val email = body.str("email")?.trim().orEmpty()
        if (!email.equals(adminEmail, ignoreCase = true) || body.str("password") != adminPassword) {
            failedLogins += buildJsonObject { put("ip", "127.0.0.x"); put("at", java.time.Instant.now().toString()) }
            // Every third failure in a row raises an alert listing those attempts.
            if (failedLogins.size % 3 == 0) raiseAlert("login_failures", "loginFailures", "warning", "${failedLogins.size} failed admin sign-ins",
                "Wrong password for $email", buildJsonObject { put("attempts", JsonArray(failedLogins.takeLast(3).reversed())) })
            return send(ex, 401, error("Wrong email or password"))
        }
        failedLogins.clear()
        raiseAlert("admin_login", "adminLogin", "info", "Admin signed in", adminEmail)
        val token = UUID.randomUUID().toString()
        adminTokens += token
        send(ex, 200, buildJsonObject { put("token", token); put("email", adminEmail) })
    }

    /**
     * Wilma's calendar feed (iCalendar) of this week's lessons, from the seed's wilmaLessons
     * (day 1 = Monday); the Wilma connect screen is given this path's URL.
     */
    private fun wilmaFeed(ex: HttpExchange) {
        val monday = LocalDate.now().with(DayOfWeek.MONDAY)
        val events = seed.getValue("wilmaLessons").jsonArray.joinToString("") { l ->
            val o = l.jsonObject
            val day = monday.plusDays(o.getValue("day").jsonPrimitive.int - 1L).toString().replace("-", "")
            fun time(key: String) = day + "T" + o.str(key)!!.replace(":", "") + "00"
            "BEGIN:VEVENT\r\nUID:${UUID.randomUUID()}\r\nDTSTART:${time("start")}\r\nDTEND:${time("end")}\r\n" +
                "SUMMARY:${o.str("summary")}\r\n" + o.str("location")?.let { "LOCATION:$it\r\n" }.orEmpty() + "END:VEVENT\r\n"
        }
        val bytes = "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//BelsaNor stand-in//Wilma//FI\r\n${events}END:VCALENDAR\r\n".toByteArray()
        ex.responseHeaders.set("Content-Type", "text/calendar; charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** The seed's jaksot, whose days count from today, with their dates as "yyyy-MM-dd". */
    private fun jaksot(): JsonArray = JsonArray(seed.getValue("jaksot").jsonArray.map { j ->
        val o = j.jsonObject
        fun date(key: String) = LocalDate.now().plusDays(o.getValue(key).jsonPrimitive.int.toLong()).toString()
        buildJsonObject { put("id", o.str("id")); put("name", o.str("name")); put("startDate", date("startDay")); put("endDate", date("endDay")) }
    })

    /** Body `{description, steps, appVersion, deviceInfo}`; a blank description is refused. */
    private fun bugReport(ex: HttpExchange) {
        val body = readJson(ex) ?: return send(ex, 400, error("Body must be a JSON object"))
        if (body.str("description").isNullOrBlank()) return send(ex, 400, error("Description is required"))
        val id = UUID.randomUUID().toString()
        reports += JsonObject(body + mapOf("id" to JsonPrimitive(id), "createdAt" to JsonPrimitive(System.currentTimeMillis())))
        val text = body.str("description").orEmpty()
        if (text.startsWith("Crash: ")) raiseAlert("crash", "crash", "critical", text.removePrefix("Crash: ").lines().first().take(120), body.str("deviceInfo").orEmpty(),
            buildJsonObject { put("ref", text.lines().first()) })
        else raiseAlert("ticket", "ticket", "info", "New bug report", text.take(200), buildJsonObject { put("ref", id) })
        send(ex, 201, buildJsonObject { put("id", id) })
    }

    /** The seed's lunch days, each `dayOffset` turned into the date that many days from today. */
    private fun lunch(): JsonArray = JsonArray(seed.getValue("lunch").jsonArray.map { day ->
        val o = day.jsonObject
        JsonObject(o - "dayOffset" + ("date" to JsonPrimitive(LocalDate.now().plusDays(o.getValue("dayOffset").jsonPrimitive.long).toString())))
    })

    /** The `limit=` of the query, if any. */
    private fun insights() = BackendInsights(log, reports, alerts)

    private fun query(ex: HttpExchange, key: String): String? =
        ex.requestURI.query?.split('&')?.firstOrNull { it.startsWith("$key=") }?.substringAfter('=')

    private fun limit(ex: HttpExchange): Int? =
        ex.requestURI.query?.split('&')?.firstNotNullOfOrNull { it.removePrefix("limit=").takeIf { v -> v != it }?.toIntOrNull() }

    /**
     * GET/POST `/beacons/{roomId}/positions` (a posted body is kept with an `id` added) and
     * DELETE `/beacons/{roomId}/positions/{posId}`; false for any other request.
     */
    private fun beaconPositions(ex: HttpExchange): Boolean {
        val (roomId, posId) = Regex("/beacons/([^/]+)/positions(?:/([^/]+))?").matchEntire(ex.requestURI.path)?.destructured ?: return false
        val list = positions.getOrPut(roomId) { CopyOnWriteArrayList() }
        when ("${ex.requestMethod} ${if (posId.isEmpty()) "list" else "one"}") {
            "GET list" -> send(ex, 200, JsonArray(list))
            "POST list" -> {
                val body = readJson(ex) ?: return true.also { send(ex, 400, error("Body must be a JSON object")) }
                val saved = JsonObject(body + ("id" to JsonPrimitive(UUID.randomUUID().toString())))
                list += saved
                send(ex, 201, saved)
            }
            "DELETE one" -> if (list.removeIf { it.str("id") == posId }) send(ex, 200, buildJsonObject { put("ok", true) })
                else send(ex, 404, error("No such position"))
            else -> return false
        }
        return true
    }

    /** Body `{category, message, appVersion, deviceInfo}`; a blank message or one over 1000 characters is refused. */
    private fun feedback(ex: HttpExchange) {
        val body = readJson(ex) ?: return send(ex, 400, error("Body must be a JSON object"))
        val message = body.str("message")
        if (message.isNullOrBlank() || message.length > 1000) return send(ex, 400, error("Message must be 1-1000 characters"))
        val id = UUID.randomUUID().toString()
        feedbacks += JsonObject(body + mapOf("id" to JsonPrimitive(id), "createdAt" to JsonPrimitive(System.currentTimeMillis())))
        send(ex, 201, buildJsonObject { put("id", id) })
    }

    /** Body `{email, name, role}`; a blank or taken email is refused. */
    private fun addUser(ex: HttpExchange) {
        val body = readJson(ex) ?: return send(ex, 400, error("Body must be a JSON object"))
        val email = body.str("email")?.trim().orEmpty()
        if (email.isEmpty() || users.any { it.str("email").equals(email, ignoreCase = true) }) return send(ex, 400, error("Email missing or taken"))
        val user = buildJsonObject {
            put("id", UUID.randomUUID().toString()); put("email", email); put("name", body.str("name").orEmpty()); put("role", body.str("role") ?: "editor")
        }
        users += user
        send(ex, 201, user)
    }

    /** PUT `/users/{id}` `{role}` and DELETE `/users/{id}` (admin); false for any other request. */
    private fun userById(ex: HttpExchange): Boolean {
        val id = Regex("/users/([^/]+)").matchEntire(ex.requestURI.path)?.groupValues?.get(1) ?: return false
        if (ex.requestMethod != "PUT" && ex.requestMethod != "DELETE") return false
        if (!requireAdmin(ex)) return true
        val i = users.indexOfFirst { it.str("id") == id }
        if (i < 0) return true.also { send(ex, 404, error("No such user")) }
        if (ex.requestMethod == "DELETE") {
            users.removeAt(i)
            send(ex, 200, buildJsonObject { put("ok", true) })
        } else {
            val role = readJson(ex)?.str("role") ?: return true.also { send(ex, 400, error("Role is required")) }
            users[i] = JsonObject(users[i] + ("role" to JsonPrimitive(role)))
            send(ex, 200, users[i])
        }
        return true
    }

    /** Body `{title, content, type, audience, pinned, active, startDate?, endDate?}`, stored first with an id; a blank title is refused. */
    private fun addAnnouncement(ex: HttpExchange) {
        val body = readJson(ex) ?: return send(ex, 400, error("Body must be a JSON object"))
        if (body.str("title").isNullOrBlank()) return send(ex, 400, error("Title is required"))
        val saved = JsonObject(body + mapOf("id" to JsonPrimitive(UUID.randomUUID().toString()), "createdAt" to JsonPrimitive(java.time.Instant.now().toString())))
        announcements.add(0, saved)
        send(ex, 201, saved)
    }

    /** PUT `/announcements/{id}` (the body's fields replace the stored ones) and DELETE (admin); false for any other request. */
    private fun announcementById(ex: HttpExchange): Boolean {
        val id = Regex("/announcements/([^/]+)").matchEntire(ex.requestURI.path)?.groupValues?.get(1) ?: return false
        if (ex.requestMethod != "PUT" && ex.requestMethod != "DELETE") return false
        if (!requireAdmin(ex)) return true
        val i = announcements.indexOfFirst { it.str("id") == id }
        if (i < 0) return true.also { send(ex, 404, error("No such announcement")) }
        if (ex.requestMethod == "DELETE") {
            announcements.removeAt(i)
            send(ex, 200, buildJsonObject { put("ok", true) })
        } else {
            val body = readJson(ex) ?: return true.also { send(ex, 400, error("Body must be a JSON object")) }
            if (body["title"] != null && body.str("title").isNullOrBlank()) return true.also { send(ex, 400, error("Title is required")) }
            announcements[i] = JsonObject(announcements[i] + (body - "id"))
            send(ex, 200, announcements[i])
        }
        return true
    }

    private fun alertSettings() = buildJsonObject {
        put("slackConfigured", false); put("fcmConfigured", true)
        put("rules", JsonObject(alertRules.mapValues { (_, on) -> buildJsonObject { put("enabled", on) } }))
    }

    /** Keeps an alert of [kind] unless its [rule] is off; "pushed" to every registered alert phone. */
    private fun raiseAlert(kind: String, rule: String?, severity: String, title: String, body: String, extra: JsonObject = JsonObject(emptyMap())) {
        if (rule != null && alertRules[rule] == false) return
        alerts.add(0, JsonObject(extra + buildJsonObject {
            put("id", UUID.randomUUID().toString()); put("kind", kind); put("severity", severity); put("title", title); put("body", body)
            put("createdAt", java.time.Instant.now().toString()); put("pushSent", alertDevices.size); put("pushFailed", 0)
        }))
    }

    /** GET /admin/alerts/{id}: the alert; a crash's carries `error`, worked out from the crash reports with its first line. */
    private fun alertById(ex: HttpExchange): Boolean {
        val id = Regex("/admin/alerts/([^/]+)").matchEntire(ex.requestURI.path)?.groupValues?.get(1) ?: return false
        if (ex.requestMethod != "GET" || !requireAdmin(ex)) return ex.requestMethod == "GET"
        val alert = alerts.find { it.str("id") == id } ?: return true.also { send(ex, 404, error("No such alert")) }
        val same = reports.filter { alert.str("kind") == "crash" && it.str("description")?.lines()?.first() == alert.str("ref") }
        fun at(r: JsonObject) = java.time.Instant.ofEpochMilli(r.getValue("createdAt").jsonPrimitive.long)
        fun counts(key: String) = JsonArray(same.groupingBy { it.str(key).orEmpty() }.eachCount().map { (k, n) -> JsonArray(listOf(JsonPrimitive(k), JsonPrimitive(n))) })
        val error = if (same.isEmpty()) null else buildJsonObject {
            put("found", true); put("count", same.size); put("count24h", same.count { at(it).isAfter(java.time.Instant.now().minusSeconds(86_400)) })
            put("firstSeen", at(same.first()).toString()); put("lastSeen", at(same.last()).toString())
            put("sources", buildJsonObject { put("android", same.size) }); put("versions", counts("appVersion")); put("devices", counts("deviceInfo"))
            put("stack", same.last().str("description")?.removePrefix("Crash: "))
            put("recent", JsonArray(same.takeLast(5).reversed().map { r -> buildJsonObject { put("at", at(r).toString()); put("source", "android"); put("version", r.str("appVersion")); put("device", r.str("deviceInfo")) } }))
            put("daily", JsonArray((13 downTo 0).map { d -> JsonPrimitive(same.count { LocalDate.ofInstant(at(it), java.time.ZoneOffset.UTC) == LocalDate.now(java.time.ZoneOffset.UTC).minusDays(d.toLong()) }) }))
        }
        send(ex, 200, if (error == null) alert else JsonObject(alert + ("error" to error)))
        return true
    }

    /** "Sends" a push to every registered device: kept in [pushes]; answers `{sent, total}`. */
    private fun push(title: String, body: String): JsonObject {
        pushes += buildJsonObject { put("title", title); put("body", body); put("devices", pushDevices.size) }
        return buildJsonObject { put("sent", pushDevices.size); put("total", pushDevices.size) }
    }

    /** Body `{title, body}`: stored as an announcement for everyone, and pushed. */
    private fun broadcast(ex: HttpExchange) {
        val body = readJson(ex) ?: return send(ex, 400, error("Body must be a JSON object"))
        val title = body.str("title")?.trim().orEmpty()
        if (title.isEmpty()) return send(ex, 400, error("Title is required"))
        announcements.add(0, buildJsonObject {
            put("id", UUID.randomUUID().toString()); put("type", "info"); put("audience", "all"); put("pinned", false); put("active", true)
            put("createdAt", java.time.Instant.now().toString()); put("title", title); put("content", body.str("body").orEmpty())
        })
        send(ex, 200, push(title, body.str("body").orEmpty()))
    }

    /**
     * Body: a position snapshot (`wifi: [{bssid, rssi}]`). The room of the saved position sharing the most access points
     * with it, ties going to the smaller signal difference; `roomId` null when none shares one.
     */
    private fun locate(ex: HttpExchange) {
        fun signals(o: JsonObject) = (o["wifi"] as? JsonArray).orEmpty().associate { it.jsonObject.str("bssid") to it.jsonObject.getValue("rssi").jsonPrimitive.int }
        val scan = signals(readJson(ex) ?: return send(ex, 400, error("Body must be a JSON object")))
        val best = positions.flatMap { (room, list) -> list.map { room to signals(it) } }
            .map { (room, saved) -> val shared = saved.keys.intersect(scan.keys); Triple(room, shared.size, shared.sumOf { abs(saved.getValue(it) - scan.getValue(it)) }) }
            .filter { it.second > 0 }.minWithOrNull(compareBy({ -it.second }, { it.third }))
        send(ex, 200, buildJsonObject {
            put("roomId", best?.first); put("matched", best?.second ?: 0); put("fingerprintCount", positions.values.sumOf { it.size })
        })
    }

    /**
     * For admin-only paths: true when the request carries `Authorization: Bearer <token>` with a
     * token that admin login gave; otherwise answers 401 and returns false.
     */
    internal fun requireAdmin(ex: HttpExchange): Boolean {
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        if (token != null && token in adminTokens) return true
        send(ex, 401, error("Admin sign-in required"))
        return false
    }

    private fun readJson(ex: HttpExchange): JsonObject? =
        runCatching { Json.parseToJsonElement(ex.requestBody.readBytes().decodeToString()) as? JsonObject }.getOrNull()

    private fun send(ex: HttpExchange, status: Int, body: JsonElement) {
        val bytes = body.toString().toByteArray()
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun error(message: String): JsonObject = buildJsonObject { put("error", message) }

    private fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
}

private fun setting(property: String, env: String, default: String): String =
    System.getProperty(property) ?: System.getenv(env) ?: default

/** Starts the stand-in alone: the port is the first argument, 8787 without one. */
fun main(args: Array<String>) {
    val port = BackendServer(args.firstOrNull()?.toInt() ?: 8787).start()
    println("Backend stand-in listening at http://127.0.0.1:$port")
}
