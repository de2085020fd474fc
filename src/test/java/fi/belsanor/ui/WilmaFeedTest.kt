/*
 * Checks parseWilmaFeed on a small iCalendar text with CRLF line ends. It holds a Helsinki-zoned
 * event, a UTC event with a folded summary line, and a floating event one week after the first.
 */
package fi.belsanor.ui

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.time.ZoneId

class WilmaFeedTest {
    private val feed = """
        BEGIN:VCALENDAR
        BEGIN:VEVENT
        DTSTART;TZID=Europe/Helsinki:20260112T081500
        DTEND;TZID=Europe/Helsinki:20260112T093000
        SUMMARY:MAA03 Matematiikka\, pitkä
        LOCATION:a101
        END:VEVENT
        BEGIN:VEVENT
        DTSTART:20260114T080000Z
        DTEND:20260114T091500Z
        SUMMARY:Opinto-
         ohjaus
        END:VEVENT
        BEGIN:VEVENT
        DTSTART:20260119T081500
        DTEND:20260119T093000
        SUMMARY:MAA03 Matematiikka\, pitkä
        LOCATION:a101
        END:VEVENT
        END:VCALENDAR
    """.trimIndent().replace("\n", "\r\n")

    @Test
    fun eventsBecomeWeeklyLessonsWithTheirDayTimesAndMatchedRoom() {
        // Ids are blanked out of the comparison. The UTC 08:00 start lands at 10:00 Helsinki time
        // in winter, the same Monday lesson a week later yields no second entry, and the key A101
        // matches LOCATION a101.
        val lessons = parseWilmaFeed(feed, mapOf("A101" to "room-a101"), ZoneId.of("Europe/Helsinki")).map { it.copy(id = "") }
        assertEquals(listOf(
            ScheduleEntry("", 1, "08:15", "09:30", "MAA03 Matematiikka, pitkä", roomId = "room-a101", roomNumber = "a101"),
            ScheduleEntry("", 3, "10:00", "11:15", "Opinto-ohjaus"),
        ), lessons)
        assertThrows(IllegalArgumentException::class.java) { parseWilmaFeed("<html>Kirjaudu</html>", emptyMap()) }
    }
}
