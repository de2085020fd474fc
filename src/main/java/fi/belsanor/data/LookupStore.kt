package fi.belsanor.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray

/**
 * Subject and teacher names from the backend (`/lookups/subjects`, `/lookups/teachers`), loaded
 * once. Until then, and for unknown codes, the resolvers give the code itself or "".
 */
object LookupStore {
    private class Subject(val name: String, val color: String)
    private class Teacher(val name: String, val url: String)

    @Volatile
    private var subjects: Map<String, Subject> = emptyMap()

    @Volatile
    private var teachers: Map<String, Teacher> = emptyMap()

    @Volatile
    private var loaded = false

    /** Loads both lists on the IO dispatcher; a failure is logged, and the next call tries again. */
    suspend fun ensureLoaded() {
        if (loaded) return
        withContext(Dispatchers.IO) {
            try {
                subjects = Api.get("/lookups/subjects").jsonArray.mapNotNull { e ->
                    val o = e as? JsonObject ?: return@mapNotNull null
                    val code = o.str("code") ?: return@mapNotNull null
                    code to Subject(o.str("name") ?: code, o.str("color").orEmpty())
                }.toMap()
                teachers = Api.get("/lookups/teachers").jsonArray.mapNotNull { e ->
                    val o = e as? JsonObject ?: return@mapNotNull null
                    val abbrev = o.str("abbrev") ?: return@mapNotNull null
                    abbrev to Teacher(o.str("name") ?: abbrev, o.str("url").orEmpty())
                }.toMap()
                loaded = true
            } catch (e: Exception) {
                AppLog.warn("LookupStore", "Lookups not loaded: ${Api.friendly(e)}")
            }
        }
    }

    /** The subject's name, or [code] when unknown. */
    fun resolveSubject(code: String): String = subjects[code]?.name ?: code

    /** The subject's colour as "#RRGGBB", or "" when unknown. */
    fun resolveSubjectColor(code: String): String = subjects[code]?.color.orEmpty()

    /** The teacher's name, or [abbrev] when unknown. */
    fun resolveTeacher(abbrev: String): String = teachers[abbrev]?.name ?: abbrev

    /** The teacher's page, or "" when unknown. */
    fun resolveTeacherUrl(abbrev: String): String = teachers[abbrev]?.url.orEmpty()

    private fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
}
