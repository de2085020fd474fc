package fi.belsanor.ui

import android.content.Context
import fi.belsanor.data.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.net.URL
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * Imports the Wilma calendar feed into the timetable. A plain object, not a WorkManager worker:
 * nothing syncs in the background; the connect screen calls [syncNow].
 */
object WilmaRefreshWorker {
    /**
     * Reads the iCalendar feed at [wilmaUrl], replaces the stored lessons with its events, keeps
     * the URL in prefs "ksyk_wilma"; answers (lessons, rooms found among the backend's rooms).
     */
    suspend fun syncNow(context: Context, wilmaUrl: String): Pair<Int, Int> = withContext(Dispatchers.IO) {
        val conn = URL(wilmaUrl).openConnection().apply { connectTimeout = 10_000; readTimeout = 20_000 }
        val feed = conn.getInputStream().use { it.readBytes().decodeToString() }
        val roomIds = Api.get("/rooms").jsonArray.associate {
            it.jsonObject.getValue("roomNumber").jsonPrimitive.content.uppercase() to it.jsonObject.getValue("id").jsonPrimitive.content
        }
        val entries = parseWilmaFeed(feed, roomIds)
        saveEntries(context, entries)
        val matched = entries.map { it.roomId }.filter { it.isNotEmpty() }.distinct().size
        context.getSharedPreferences("ksyk_wilma", Context.MODE_PRIVATE).edit().putString("url", wilmaUrl)
            .putInt("lesson_count", entries.size).putInt("matched_room_count", matched).apply()
        entries.size to matched
    }
}

private val icsTime = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss")

/** "20260112T081500" as it is; with "Z" (UTC) in [zone]. */
private fun parseIcsTime(value: String, zone: ZoneId): LocalDateTime {
    val t = LocalDateTime.parse(value.removeSuffix("Z"), icsTime)
    return if (value.endsWith("Z")) t.atOffset(ZoneOffset.UTC).atZoneSameInstant(zone).toLocalDateTime() else t
}

/**
 * The feed's events as weekly lessons: weekday and times from DTSTART/DTEND, the subject from
 * SUMMARY, the room from LOCATION ([roomIds]: upper-case room number to the backend's room id).
 * A lesson that repeats on later weeks is kept once. Throws when the text is no iCalendar.
 */
internal fun parseWilmaFeed(ics: String, roomIds: Map<String, String>, zone: ZoneId = ZoneId.systemDefault()): List<ScheduleEntry> {
    require(ics.trimStart().startsWith("BEGIN:VCALENDAR")) { "Not an iCalendar feed" }
    fun text(v: String?) = v.orEmpty().replace(Regex("""\\([,;\\])"""), "$1").trim()
    return ics.replace(Regex("\r?\n[ \t]"), "").split("BEGIN:VEVENT").drop(1).map { event ->
        val p = event.lines().filter { ':' in it }.associate { it.substringBefore(':').substringBefore(';').uppercase() to it.substringAfter(':') }
        val start = parseIcsTime(p.getValue("DTSTART").trim(), zone)
        val end = parseIcsTime(p.getValue("DTEND").trim(), zone)
        val room = text(p["LOCATION"])
        ScheduleEntry(dayOfWeek = start.dayOfWeek.value, startHhmm = "%02d:%02d".format(start.hour, start.minute),
            endHhmm = "%02d:%02d".format(end.hour, end.minute), subject = text(p["SUMMARY"]),
            roomId = roomIds[room.uppercase()].orEmpty(), roomNumber = room)
    }.distinctBy { listOf(it.dayOfWeek, it.startHhmm, it.subject) }
}
