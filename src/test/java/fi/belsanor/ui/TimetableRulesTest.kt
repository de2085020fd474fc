/*
 * Tests timetable rules directly. They find the active jakso for a date and format jakso dates per
 * language. They also pick the current and next lesson from a minute of the day, compute reminder
 * times and normalise hh:mm text.
 */
package fi.belsanor.ui

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.time.LocalDate
import java.time.LocalDateTime

class TimetableRulesTest {
    /**
     * Builds a lesson on day 3 unless another day is given.
     */
    private fun lesson(start: String, end: String, dow: Int = 3) =
        ScheduleEntry(dayOfWeek = dow, startHhmm = start, endHhmm = end, subject = "MAA")

    @Test
    fun theActiveJaksoIncludesBothOfItsDates() {
        val jaksot = listOf(Jakso("j1", "1. jakso", "2026-08-12", "2026-09-25"), Jakso("j2", "2. jakso", "2026-09-28", "2026-11-20"))
        // Both ends of a jakso count: its last day and the next jakso's first day each resolve.
        assertEquals("j1", activeJaksoId(jaksot, LocalDate.of(2026, 9, 25)))
        assertEquals("j2", activeJaksoId(jaksot, LocalDate.of(2026, 9, 28)))
        // The day between two jaksot belongs to none.
        assertNull(activeJaksoId(jaksot, LocalDate.of(2026, 9, 26)))
        assertEquals("28.9.2026", formatJaksoDate("2026-09-28", "fi"))
        assertEquals("Sep 28, 2026", formatJaksoDate("2026-09-28", "en"))
    }

    @Test
    fun aLessonIsCurrentFromItsStartMinuteUntilBeforeItsEndMinute() {
        val a = lesson("08:15", "09:30")
        val b = lesson("09:45", "11:00")
        // Times are minutes since midnight; 8 * 60 + 14 is 494, one minute before a starts, so
        // nothing is current and a is next.
        assertEquals(null to a, currentAndNext(listOf(a, b), 8 * 60 + 14))
        assertEquals(a to b, currentAndNext(listOf(a, b), 8 * 60 + 15))
        // At a's end minute a is over, so only b remains, as next.
        assertEquals(null to b, currentAndNext(listOf(a, b), 9 * 60 + 30))
        assertEquals(b to null, currentAndNext(listOf(a, b), 9 * 60 + 45))
    }

    @Test
    fun theReminderIsTheLeadBeforeTheNextStart() {
        val wednesday8 = LocalDateTime.of(2026, 12, 16, 8, 0)
        // Wednesday 16 December at 08:00, for a day-3 lesson at 08:15 with a 10-minute lead: the
        // reminder is at 08:05 that same day.
        assertEquals(LocalDateTime.of(2026, 12, 16, 8, 5), LessonReminderScheduler.reminderTime(lesson("08:15", "09:30"), 10, wednesday8))
        // At exactly 08:05 today's reminder is no longer ahead, so it moves a week on, to 23
        // December.
        assertEquals(LocalDateTime.of(2026, 12, 23, 8, 5), LessonReminderScheduler.reminderTime(lesson("08:15", "09:30"), 10, wednesday8.withMinute(5)))
        // A Monday lesson with a 30-minute lead: the next Monday, 21 December, at 07:45.
        assertEquals(LocalDateTime.of(2026, 12, 21, 7, 45), LessonReminderScheduler.reminderTime(lesson("08:15", "09:30", 1), 30, wednesday8))
        // A dot separator and a one-digit hour become "08:15", and hour 25 gives null.
        assertEquals("08:15", normaliseHhmm("8.15"))
        assertNull(normaliseHhmm("25:00"))
    }
}
