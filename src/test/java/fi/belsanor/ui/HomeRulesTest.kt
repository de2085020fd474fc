/*
 * Tests two home-screen rules directly, with no UI: lessonsOn picks one day's lessons for a jakso,
 * and HomeLayout parses, encodes and defaults the saved list of sections.
 */
package fi.belsanor.ui

import org.junit.Assert.assertEquals
import org.junit.Test

class HomeRulesTest {
    @Test
    fun aDaysLessonsAreItsOwnInTheJaksoEarliestFirst() {
        // Each subject spells out the day, start and jakso, so the assertions show which entries
        // were kept and in what order.
        fun e(dow: Int, start: String, jakso: String) = ScheduleEntry(dayOfWeek = dow, startHhmm = start, endHhmm = "23:00", subject = "$dow $start $jakso", jaksoId = jakso)
        val entries = listOf(e(2, "10:00", "all"), e(2, "08:15", "j1"), e(2, "09:00", "j2"), e(2, "07:00", ""), e(3, "08:00", "all"))
        // For j1 on day 2, the j2 lesson drops out, but the empty-jakso and "all" entries stay;
        // the result is sorted by start: 07:00, 08:15, 10:00.
        assertEquals(listOf("2 07:00 ", "2 08:15 j1", "2 10:00 all"), lessonsOn(entries, 2, "j1").map { it.subject })
        // A null jakso filters nothing, so all four day-2 entries come back, including the j2 one.
        assertEquals(4, lessonsOn(entries, 2, null).size)
        assertEquals(listOf("3 08:00 all"), lessonsOn(entries, 3, "j2").map { it.subject })
    }

    @Test
    fun theLayoutKeepsTheSavedOrderAndHidingSkipsUnknownAndRepeatedIdsAndAppendsMissingOnes() {
        val layout = HomeLayout.parse("announcements:1,nope:1,quick_actions:0,announcements:0,bad")
        // The unknown id, the repeated announcements and the flagless entry are skipped; the
        // remaining HomeSection.entries, apart from the first and last, are appended as shown.
        assertEquals(listOf(HomeSection.ANNOUNCEMENTS to true, HomeSection.QUICK_ACTIONS to false) +
            HomeSection.entries.drop(1).dropLast(1).map { it to true }, layout.sections)
        // Encoding and then parsing gives back an equal layout.
        assertEquals(layout, HomeLayout.parse(layout.encode()))
        assertEquals(HomeLayout.DEFAULT, HomeLayout.parse(""))
    }
}
