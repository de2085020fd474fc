package fi.belsanor.ui

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

// Two-argument forms of the lenient readers in AdminInsightsScreen.kt, as the alert report calls them.

internal fun jStr(o: JsonObject, k: String): String? = o.jStr(k)

internal fun jInt(o: JsonObject, k: String): Int = o.jInt(k)

internal fun jBool(o: JsonObject, k: String): Boolean = o.jBool(k)

internal fun jObj(o: JsonObject, k: String): JsonObject? = o.jObj(k)

internal fun jArr(o: JsonObject, k: String): JsonArray = o.jArr(k)
