/*
 * Serializable schedule slot holding a weekday, start and end strings and a subject, with room,
 * teacher and code fields defaulting to empty.
 */
package fi.belsanor.ui

import java.util.UUID
import kotlinx.serialization.Serializable

@Serializable
data class ScheduleEntry(
    val id: String = UUID.randomUUID().toString(),
    val dayOfWeek: Int,
    val startHhmm: String,
    val endHhmm: String,
    val subject: String,
    val roomId: String = "",
    val roomNumber: String = "",
    val teacher: String = "",
    val jaksoId: String = "all",
    val subjectCode: String = "",
    val teacherAbbrev: String = "",
)
