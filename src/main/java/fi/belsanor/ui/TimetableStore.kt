package fi.belsanor.ui

import android.content.Context
import fi.belsanor.data.Api
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

private val storeJson = Json { ignoreUnknownKeys = true }

private fun schedulePrefs(ctx: Context) = ctx.getSharedPreferences("ksyk_schedule", Context.MODE_PRIVATE)

/** The lessons saved on the device, as the timetable's editor wrote them. */
fun loadEntries(ctx: Context): List<ScheduleEntry> =
    schedulePrefs(ctx).getString("entries", null)?.let { storeJson.decodeFromString<List<ScheduleEntry>>(it) }.orEmpty()

fun saveEntries(ctx: Context, entries: List<ScheduleEntry>) {
    schedulePrefs(ctx).edit().putString("entries", storeJson.encodeToString(entries)).apply()
}

/** The school's periods from the backend (its kept copy when offline); throws when neither answers. */
fun loadJaksot(ctx: Context): List<Jakso> = storeJson.decodeFromJsonElement(Api.get("/jaksot"))

/** The jakso whose dates (both ends included) contain [today], else null. */
fun activeJaksoId(jaksot: List<Jakso>, today: LocalDate = LocalDate.now()): String? =
    jaksot.firstOrNull { today >= LocalDate.parse(it.startDate) && today <= LocalDate.parse(it.endDate) }?.id

/** "2026-11-30" as "30.11.2026" in Finnish, "Nov 30, 2026" otherwise; other text as it is. */
fun formatJaksoDate(date: String, lang: String): String = runCatching {
    LocalDate.parse(date).format(if (lang == "fi") DateTimeFormatter.ofPattern("d.M.yyyy") else DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.ENGLISH))
}.getOrDefault(date)

/** "08:15" as minutes of the day. */
internal fun hhmmToMins(hhmm: String): Int = hhmm.substringBefore(':').toInt() * 60 + hhmm.substringAfter(':').toInt()

/** The lesson going on at [nowMins] (start included, end not) and the first one starting after it. */
internal fun currentAndNext(dayEntries: List<ScheduleEntry>, nowMins: Int): Pair<ScheduleEntry?, ScheduleEntry?> =
    dayEntries.firstOrNull { nowMins >= hhmmToMins(it.startHhmm) && nowMins < hhmmToMins(it.endHhmm) } to
        dayEntries.filter { hhmmToMins(it.startHhmm) > nowMins }.minByOrNull { hhmmToMins(it.startHhmm) }

/** The Wilma connect screen keeps its calendar address and imported lesson count in prefs "ksyk_wilma". */
internal fun wilmaConnected(ctx: Context): Boolean =
    !ctx.getSharedPreferences("ksyk_wilma", Context.MODE_PRIVATE).getString("url", null).isNullOrBlank()

internal fun wilmaLessonCount(ctx: Context): Int =
    ctx.getSharedPreferences("ksyk_wilma", Context.MODE_PRIVATE).getInt("lesson_count", 0)
