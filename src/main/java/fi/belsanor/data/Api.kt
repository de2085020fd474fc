package fi.belsanor.data

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL

/**
 * The school's REST backend, over JSON. Every call blocks, so callers move it off the main thread.
 *
 * The base URL is the JVM system property `belsanor.api.url`, read on each call, and
 * [DEFAULT_URL] when it is unset. A non-2xx answer throws [ApiException].
 */
object Api {
    /** Where the backend stand-in listens by default. */
    const val DEFAULT_URL = "http://localhost:8787"

    /**
     * Sent as `Authorization: Bearer <token>` while set; [Session] keeps it across restarts.
     * Snapshot state, so the shell's admin entry follows sign-in and sign-out.
     */
    var adminToken: String? by mutableStateOf(null)

    /** The signed-in admin's email, shown in Settings. */
    @Volatile
    var sessionEmail: String? = null

    /**
     * Each answer is kept in [DiskCache]; when the backend can't be reached, the kept copy is
     * returned instead, and without one the network error is rethrown.
     */
    fun get(path: String): JsonElement {
        val text = try {
            request("GET", path, null).also { DiskCache.store(path, it); online = true }
        } catch (e: IOException) {
            online = false
            DiskCache.read(path) ?: throw e
        }
        return parse(text)
    }

    /** False while the last [get] was answered from [DiskCache] (or not at all) because the backend was out of reach. */
    @Volatile
    var online = true

    fun post(path: String, body: JsonObject): JsonElement = parse(request("POST", path, body))

    fun put(path: String, body: JsonObject): JsonElement = parse(request("PUT", path, body))

    fun delete(path: String) {
        request("DELETE", path, null)
    }

    /** A short message for the user; callers put their own "couldn't load" text before it. */
    fun friendly(e: Throwable): String = when (e) {
        is ApiException -> e.message ?: "HTTP ${e.status}"
        is SocketTimeoutException -> "The server did not answer in time"
        is IOException -> "No connection to the server"
        else -> e.message ?: e.javaClass.simpleName
    }

    /** Returns the answer's body text; throws [ApiException] on a non-2xx status. */
    private fun request(method: String, path: String, body: JsonObject?): String {
        val base = System.getProperty("belsanor.api.url", DEFAULT_URL).trimEnd('/')
        val conn = URL(base + path).openConnection() as HttpURLConnection
        try {
            conn.requestMethod = method
            conn.connectTimeout = 10_000
            conn.readTimeout = 20_000
            conn.setRequestProperty("Accept", "application/json")
            adminToken?.let { conn.setRequestProperty("Authorization", "Bearer $it") }
            if (body != null) {
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                conn.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            val status = conn.responseCode
            val stream = if (status in 200..299) conn.inputStream else conn.errorStream
            val text = stream?.use { it.readBytes().decodeToString() }.orEmpty()
            if (status !in 200..299) throw ApiException(status, errorMessage(text) ?: "HTTP $status")
            return text
        } finally {
            conn.disconnect()
        }
    }

    /** The `error` field of a JSON error answer, if it has one. */
    private fun errorMessage(text: String): String? =
        ((runCatching { Json.parseToJsonElement(text) }.getOrNull() as? JsonObject)
            ?.get("error") as? JsonPrimitive)?.contentOrNull

    /** An empty body (e.g. 204) reads as JSON null. */
    private fun parse(text: String): JsonElement =
        if (text.isBlank()) JsonNull else Json.parseToJsonElement(text)
}
