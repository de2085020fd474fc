/*
 * Runs the timetable tab end to end. It adds and edits lessons through the dialog, moves between
 * days and weeks and switches jakso. It also checks that the glance row opens the map and that the
 * reminder lead schedules exact alarms. One BackendServer is started for the whole class. The
 * tests use the real clock, so lesson times come from LocalTime.now() and some checks depend on
 * the weekday.
 */
package fi.belsanor.ui

import android.app.AlarmManager
import android.app.NotificationManager
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import fi.belsanor.MainActivity
import fi.belsanor.WAIT_MILLIS
import fi.belsanor.skipOnboarding
import fi.belsanor.R
import fi.belsanor.backend.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.temporal.IsoFields

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1400dp")
class TimetableTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Started once, before any test's activity, and its port is published in the property.
            System.setProperty("belsanor.api.url", "http://127.0.0.1:${BackendServer().start()}")
        }
    }

    /**
     * True if any node's text contains the text.
     */
    private fun has(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun openTimetable() {
        rule.skipOnboarding()
        rule.onNodeWithText("Lukkari").performClick()
        // "3. jakso" shows once the jaksot have loaded; the first test later confirms j3 is active
        // today.
        rule.waitUntil(WAIT_MILLIS) { has("3. jakso") }
    }

    /**
     * Values are typed in dialog order: subject, start, end, room, teacher.
     */
    private fun addLesson(vararg fields: String) {
        rule.onNodeWithContentDescription("Lisää tunti").performClick()
        listOf("Aine", "Alkaa (hh:mm)", "Päättyy (hh:mm)", "Luokka", "Opettaja").forEachIndexed { i, label ->
            rule.onNodeWithText(label).performTextInput(fields[i])
        }
        rule.onNodeWithText("Tallenna").performClick()
    }

    /**
     * Minutes since midnight as HH:MM, e.g. 605 gives "10:05".
     */
    private fun hhmm(m: Int) = "%02d:%02d".format(m / 60, m % 60)

    @Test
    fun addLessonsThenSeeTheDayTheGlanceTheInfoTheJaksoAndOtherDaysAndWeeks() {
        openTimetable()
        rule.onNodeWithText("Yhdistä").performClick()
        rule.waitUntil(WAIT_MILLIS) { has("Yhdistä Wilma") }
        rule.onNodeWithText("Lukkari").performClick()
        rule.waitUntil(WAIT_MILLIS) { has("3. jakso") }

        // MAA is going on now; ENA comes later today, or, late in the evening, first thing in the morning.
        val now = LocalTime.now().let { it.hour * 60 + it.minute }
        // ENA starts six minutes ahead if it can end by midnight. Otherwise it wraps to
        // 00:00–00:03; at 23:52, for example, 1432 + 9 is not below 1440.
        val enaStart = if (now + 9 < 24 * 60) now + 6 else 0
        addLesson("ENA", hhmm(enaStart), hhmm(enaStart + 3), "A102", "KOR")
        // MAA runs from 30 minutes ago to 5 minutes ahead, clamped to the day, so it is current.
        addLesson("MAA", hhmm(maxOf(now - 30, 0)), hhmm(minOf(now + 5, 24 * 60 - 1)), "A101", "VIR")
        rule.onNodeWithText("Käynnissä").assertExists()
        val mathsTop = rule.onAllNodesWithText("Matematiikka, pitkä").onLast().getBoundsInRoot().top
        // The codes are shown as full subject names. Maths is above English only when ENA starts
        // after now; the wrapped 00:00 lesson sorts first.
        assertEquals(enaStart > now, mathsTop < rule.onAllNodesWithText("Englanti").onLast().getBoundsInRoot().top)

        // The info sheet, its teacher link, and editing from it; the edit is stored on the device.
        rule.onAllNodesWithText("Englanti").onLast().performClick()
        // The teacher code KOR is shown as a full name, and the link opens that teacher's page.
        rule.onNodeWithText("Opettaja: Mikko Korhonen").assertExists()
        rule.onNodeWithText("Opettajan sivu").performClick()
        assertEquals("https://opettajat.example.fi/korhonen", shadowOf(rule.activity).nextStartedActivity.dataString)
        rule.onNodeWithText("Muokkaa").performClick()
        rule.onNodeWithText("A102").performTextReplacement("B201")
        rule.onNodeWithText("Tallenna").performClick()
        rule.onAllNodesWithText("B201").onFirst().assertExists()
        // The edited room is in local storage, next to the untouched A101.
        assertEquals(setOf("A101", "B201"), loadEntries(rule.activity).map { it.roomNumber }.toSet())

        // Another day, the next week, and back to today.
        val todayDow = LocalDate.now().dayOfWeek.value
        // Chooses a day other than today, which has no lessons.
        rule.onNodeWithText(if (todayDow == 1) "Ti" else "Ma").performClick()
        rule.onNodeWithText("Ei tunteja", substring = true).assertExists()
        rule.onNodeWithContentDescription("Seuraava viikko").performClick()
        // The week label uses the ISO week number.
        rule.onNodeWithText("Viikko ${LocalDate.now().plusWeeks(1).get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)}").assertExists()
        rule.onNodeWithText("Tänään").performClick()
        rule.onNodeWithText("Käynnissä").assertExists()

        // New lessons belong to the active jakso: another jakso does not have them.
        assertEquals("j3", activeJaksoId(loadJaksot(rule.activity)))
        rule.onNodeWithText("Nyt käynnissä", substring = true).assertExists()
        rule.onNodeWithText("2. jakso").performClick()
        rule.onNodeWithText("Ei tunteja", substring = true).assertExists()
        rule.onNodeWithText("3. jakso").performClick()

        // The glance (school days): its room opens the map at that room.
        if (todayDow in 1..5) {
            rule.onNodeWithText("Nyt · ", substring = true).assertExists()
            rule.onAllNodesWithText("A101").onFirst().performClick()
            // The glance passes the room number, since these lessons have no roomId.
            assertEquals("A101", MapNavIntent.pendingRoomId)
        }
    }

    @Test
    fun theLeadSliderSchedulesTheLessonsAlarmsAndTheReceiverNotifies() {
        val ctx = rule.activity
        val alarms = shadowOf(ctx.getSystemService(AlarmManager::class.java))
        // With exact alarms denied, the reminder sheet offers a button that opens the system's
        // exact-alarm settings.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        saveEntries(ctx, listOf(
            ScheduleEntry(dayOfWeek = 1, startHhmm = "08:15", endHhmm = "09:30", subject = "MAA", roomNumber = "A101"),
            ScheduleEntry(dayOfWeek = 3, startHhmm = "10:00", endHhmm = "11:15", subject = "ENA"),
        ))
        openTimetable()
        rule.onNodeWithContentDescription("Muistutukset").performClick()
        rule.onNodeWithText("Salli tarkat hälytykset").performClick()
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(ctx).nextStartedActivity.action)

        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // Sets the lead slider to 15 minutes through its SetProgress action.
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).performSemanticsAction(SemanticsActions.SetProgress) { it(15f) }
        // One alarm per stored lesson.
        rule.waitUntil(WAIT_MILLIS) { alarms.scheduledAlarms.size == 2 }
        assertEquals(15, LessonReminderScheduler.leadMinutes(ctx))
        val times = alarms.scheduledAlarms.map { LocalDateTime.ofInstant(Instant.ofEpochMilli(it.triggerAtTime), ZoneId.systemDefault()) }
        // A 15-minute lead moves Monday 08:15 to 08:00 and Wednesday 10:00 to 09:45.
        assertEquals(setOf(1 to LocalTime.of(8, 0), 3 to LocalTime.of(9, 45)), times.map { it.dayOfWeek.value to it.toLocalTime() }.toSet())
        // A zero window length means each alarm is exact.
        assertTrue(alarms.scheduledAlarms.all { it.windowLengthMs == 0L })

        // Firing an alarm runs its receiver; idling the main looper lets exactly one notification
        // be posted.
        alarms.fireAlarm(alarms.scheduledAlarms.first())
        shadowOf(Looper.getMainLooper()).idle()
        val posted = shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(R.drawable.ic_notification, posted.smallIcon.resId)

        // Deleting every lesson cancels every reminder.
        rule.onNodeWithText("Valmis").performClick()
        // Each lesson is removed through its day, its info sheet, edit and delete.
        for ((day, subject) in listOf("Ma · 1" to "MAA", "Ke · 1" to "ENA")) {
            rule.onNodeWithText(day).performClick()
            rule.onNodeWithText(subject, substring = true).performClick()
            rule.onNodeWithText("Muokkaa").performClick()
            rule.onNodeWithText("Poista").performClick()
        }
        // Both local storage and the alarm list must end up empty.
        rule.waitUntil(WAIT_MILLIS) { loadEntries(ctx).isEmpty() && alarms.scheduledAlarms.isEmpty() }
    }
}
