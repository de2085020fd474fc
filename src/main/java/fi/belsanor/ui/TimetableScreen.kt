/*
 * Shows the stored week of lessons day by day, lets the user add, edit and delete them, opens a
 * lesson's details and sets reminders. The screen composable owns all the state. A first effect
 * reads the lessons on the IO dispatcher, then swaps in the lookup resolvers and loads the jaksot,
 * while a second effect ticks the current minute. Each recomposition filters the lessons by the
 * selected jakso and day and, for today, picks the current and next lesson. Edits pass from
 * LessonEditor into one save path that writes the list and reschedules reminders, and
 * ReminderSettings handles the lead time and the exact-alarm permission.
 */
package fi.belsanor.ui

import android.app.AlarmManager
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import fi.belsanor.data.LookupStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.TextStyle
import java.util.Locale

/**
 * Minutes since midnight in local time, with seconds dropped; 14:05:59 gives 845.
 */
private fun minsNow(): Int = LocalTime.now().let { it.hour * 60 + it.minute }

/** The week's lessons stored on the device, day by day, with today's glance, jaksot and reminders. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TimetableScreen(
    onNavigateToRoom: (String) -> Unit = TimetableScreenIgnoreLambda,
    onOpenWilmaConnect: () -> Unit = {},
    onBack: () -> Unit,
) {
    val ctx = LocalContext.current
    // A missing language falls back to Finnish, any other code shows English, and loc is the
    // locale used for day names.
    val lang = LanguageState.current ?: "fi"
    val loc = if (lang == "fi") Locale("fi") else Locale.ENGLISH
    val scope = rememberCoroutineScope()
    val entries = remember { mutableStateOf(emptyList<ScheduleEntry>()) }
    val loading = remember { mutableStateOf(true) }
    val jaksot = remember { mutableStateOf(emptyList<Jakso>()) }
    val activeId = remember { mutableStateOf<String?>(null) }
    val selectedJaksoId = remember { mutableStateOf<String?>(null) }
    // ISO day number, Monday 1 to Sunday 7, the scale DayOfWeek.of expects below and the one
    // compared with each entry's dayOfWeek.
    val todayDow = LocalDate.now().dayOfWeek.value
    val selectedDow = remember { mutableIntStateOf(todayDow) }
    val weekOffset = remember { mutableIntStateOf(0) }
    val nowMins = remember { mutableIntStateOf(minsNow()) }
    // The four resolvers start as placeholder functions and are replaced by the real lookups only
    // after LookupStore.ensureLoaded returns, so the list can draw before the lookups exist.
    val subjectResolver = remember { mutableStateOf<(String) -> String?>(SubjectResolverNull) }
    val teacherResolver = remember { mutableStateOf<(String) -> String?>(TeacherResolverNull) }
    val subjectColorResolver = remember { mutableStateOf<(String) -> String?>(SubjectColorResolverNull) }
    val teacherUrlResolver = remember { mutableStateOf<(String) -> String?>(TeacherUrlResolverNull) }
    val infoEntry = remember { mutableStateOf<ScheduleEntry?>(null) }
    val editing = remember { mutableStateOf<ScheduleEntry?>(null) }
    val showReminders = remember { mutableStateOf(false) }
    // Read once, when the screen first composes, from the prefs that the Wilma connect screen
    // writes.
    val wilmaOn = remember { mutableStateOf(wilmaConnected(ctx)) }
    val wilmaLessons = remember { mutableStateOf(wilmaLessonCount(ctx)) }

    // The order matters. Lessons show as soon as they are read, the resolvers switch only after
    // ensureLoaded, and the jakso selection is set only once the jaksot are known.
    LaunchedEffect(Unit) {
        entries.value = withContext(Dispatchers.IO) { loadScheduleEntries(ctx) }
        loading.value = false
        LookupStore.ensureLoaded()
        subjectResolver.value = ::resolveSubjectName
        teacherResolver.value = ::resolveTeacherName
        subjectColorResolver.value = ::resolveSubjectColor
        teacherUrlResolver.value = ::resolveTeacherUrl
        // A failed jakso load gives an empty list, so activeJaksoId yields null and the jakso
        // filter then lets every lesson through.
        jaksot.value = withContext(Dispatchers.IO) { runCatching { loadJaksot(ctx) }.getOrDefault(emptyList()) }
        activeId.value = activeJaksoId(jaksot.value)
        // The selection starts at the jakso whose dates contain today.
        selectedJaksoId.value = activeId.value
    }
    // The minute tick runs off the UI dispatcher, so it never holds the UI (or a UI test) busy.
    LaunchedEffect(Unit) {
        withContext(Dispatchers.Default) {
            while (true) {
                // Sleeps until the next whole minute. For example, 42,300 ms into 10:15 it waits
                // 17,700 ms, then stores 616 (10:16).
                delay(60_000L - System.currentTimeMillis() % 60_000L)
                nowMins.intValue = minsNow()
            }
        }
    }

    // The current and next glance applies only to today's weekday in the current week; any other
    // day or week gets null for both.
    val isToday = selectedDow.intValue == todayDow && weekOffset.intValue == 0
    val inJakso = entries.value.filter {
        // A blank jakso id counts as "all", and such lessons show in every jakso; a null selection
        // shows every lesson.
        val j = it.jaksoId.ifBlank { "all" }
        j == "all" || selectedJaksoId.value == null || j == selectedJaksoId.value
    }
    // Sorting by minutes since midnight (for example "08:15" as 495) orders the day's lessons by
    // start time.
    val dayEntries = inJakso.filter { it.dayOfWeek == selectedDow.intValue }.sortedBy { hhmmToMins(it.startHhmm) }
    val (currentEntry, nextEntry) = if (isToday) currentAndNext(dayEntries, nowMins.intValue) else null to null
    // The editor closes and the list updates at once; the write runs on IO, and reminders are
    // rescheduled only after it finishes.
    val save: (List<ScheduleEntry>) -> Unit = { updated ->
        editing.value = null
        entries.value = updated
        scope.launch {
            withContext(Dispatchers.IO) { saveUpdatedEntries(ctx, updated) }
            RescheduleReminders(ctx).reschedule()
        }
    }

    // The add button is hidden while editing. It drafts a lesson for the selected day and jakso,
    // or "all" when none is selected, and the editor treats the draft as new when no stored lesson
    // has its id. Saving removes any lesson with the saved id and appends the saved one, and
    // deleting removes by id; both go through save.
    Scaffold(
        topBar = {
            TopAppBar(title = { TimetableTitle(lang) }, actions = {
                IconButton(onClick = { showReminders.value = true }) {
                    Icon(Icons.Outlined.Notifications, if (lang == "fi") "Muistutukset" else "Reminders")
                }
                IconButton(onClick = onOpenWilmaConnect) { calendarIcon(lang) }
            })
        },
        floatingActionButton = {
            if (editing.value == null) FloatingActionButton(onClick = {
                editing.value = ScheduleEntry(dayOfWeek = selectedDow.intValue, startHhmm = "", endHhmm = "", subject = "",
                    jaksoId = selectedJaksoId.value ?: "all")
            }) { addLessonIcon(lang) }
        },
    ) { padding ->
        val e = editing.value
        // The editor takes the list's place while a lesson is added or edited.
        if (e != null) LessonEditor(e, entries.value.none { it.id == e.id }, lang, Modifier.padding(padding),
            onSave = { saved -> save(entries.value.filter { it.id != saved.id } + saved) },
            onDelete = { save(entries.value.filter { it.id != e.id }) },
            onDismiss = { editing.value = null })
        else LazyColumn(
            Modifier.padding(padding).padding(horizontal = 16.dp),
            content = TimetableLazyColumnContent(
                wilmaOn, wilmaLessons, activeId.value.orEmpty(), isToday, currentEntry, nextEntry, dayEntries,
                loading, onOpenWilmaConnect, lang, todayDow, loc, selectedDow, weekOffset,
                DayOfWeek.of(selectedDow.intValue).getDisplayName(TextStyle.FULL, loc),
                inJakso.groupingBy { it.dayOfWeek }.eachCount(), jaksot, selectedJaksoId, onNavigateToRoom, nowMins,
                subjectResolver, teacherResolver, subjectColorResolver, teacherUrlResolver, infoEntry,
            ),
        )
    }

    // The sheet's edit action closes the sheet and opens the editor on that same lesson.
    infoEntry.value?.let { e ->
        ClassInfoSheet(e, lang, subjectResolver.value, subjectColorResolver.value, teacherResolver.value, teacherUrlResolver.value,
            onEdit = { infoEntry.value = null; editing.value = e }, onDismiss = { infoEntry.value = null })
    }
    if (showReminders.value) ReminderSettings(lang, scope) { showReminders.value = false }
}

/**
 * Hours run 0–23 with an optional leading zero, the separator is ':' or '.', and the minutes
 * always have two digits; with matchEntire, "24:00" and "8:5" give null.
 */
private val hhmmPattern = Regex("([01]?\\d|2[0-3])[:.]([0-5]\\d)")

/** "8.15" or "08:15" as "08:15"; null when it is no time of day. */
internal fun normaliseHhmm(text: String): String? =
    hhmmPattern.matchEntire(text.trim())?.let { "%02d:%s".format(it.groupValues[1].toInt(), it.groupValues[2]) }

/**
 * Form for one lesson. The fields are seeded once from entry and kept in local state until Save
 * passes a copy up.
 */
@Composable
private fun LessonEditor(
    entry: ScheduleEntry, isNew: Boolean, lang: String, modifier: Modifier,
    onSave: (ScheduleEntry) -> Unit, onDelete: () -> Unit, onDismiss: () -> Unit,
) {
    val fi = lang == "fi"
    // Shows the subject code when there is one, else the subject name; the teacher field likewise
    // prefers the abbreviation.
    val subject = remember { mutableStateOf(entry.subjectCode.ifBlank { entry.subject }) }
    val start = remember { mutableStateOf(entry.startHhmm) }
    val end = remember { mutableStateOf(entry.endHhmm) }
    val room = remember { mutableStateOf(entry.roomNumber) }
    val teacher = remember { mutableStateOf(entry.teacherAbbrev.ifBlank { entry.teacher }) }
    val s = normaliseHhmm(start.value)
    val e = normaliseHhmm(end.value)
    Column(modifier.padding(16.dp)) {
        Text(if (isNew) (if (fi) "Uusi tunti" else "New lesson") else (if (fi) "Muokkaa tuntia" else "Edit lesson"),
            style = MaterialTheme.typography.titleLarge)
        for ((label, state) in listOf(
            (if (fi) "Aine" else "Subject") to subject, (if (fi) "Alkaa (hh:mm)" else "Starts (hh:mm)") to start,
            (if (fi) "Päättyy (hh:mm)" else "Ends (hh:mm)") to end, (if (fi) "Luokka" else "Room") to room,
            (if (fi) "Opettaja" else "Teacher") to teacher,
        )) OutlinedTextField(state.value, { state.value = it }, label = { Text(label) }, singleLine = true)
        Row {
            // Save needs a subject and a start before the end. Comparing the zero-padded "HH:MM"
            // strings orders them as times, so "8.15" becomes "08:15" and "08:15" < "10:00" holds.
            // The same trimmed text is written to both subject and code, room id and number, and
            // teacher and abbreviation.
            TextButton(enabled = subject.value.isNotBlank() && s != null && e != null && s < e, onClick = {
                val r = room.value.trim()
                val t = teacher.value.trim()
                onSave(entry.copy(startHhmm = s!!, endHhmm = e!!, subject = subject.value.trim(), subjectCode = subject.value.trim(),
                    roomId = r, roomNumber = r, teacher = t, teacherAbbrev = t))
            }) { Text(if (fi) "Tallenna" else "Save") }
            // Delete is offered only for a lesson already in the list.
            if (!isNew) TextButton(onClick = onDelete) { Text(if (fi) "Poista" else "Delete") }
            TextButton(onClick = onDismiss) { Text(if (fi) "Peruuta" else "Cancel") }
        }
    }
}

/** Lead time of the lesson reminders, and the way to allow exact alarms when the system refuses them. */
@Composable
private fun ReminderSettings(lang: String, scope: CoroutineScope, onDismiss: () -> Unit) {
    val ctx = LocalContext.current
    // Seeded from the stored lead time; the value changes locally while dragging and is stored
    // when the drag ends.
    val lead = remember { mutableIntStateOf(LessonReminderScheduler.leadMinutes(ctx)) }
    // Starts as true, so the warning stays hidden until the observer effect, which is given the
    // lifecycle owner and the AlarmManager, sets it false.
    val canExact = remember { mutableStateOf(true) }
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner, effect = CanExactAlarmObserverEffect(lifecycleOwner, canExact, ctx.getSystemService(AlarmManager::class.java)))
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (lang == "fi") "Tuntimuistutukset" else "Lesson reminders") },
        text = {
            Column {
                Text(if (lang == "fi") "${lead.intValue} min ennen tunnin alkua" else "${lead.intValue} min before the lesson starts")
                // valueRange 0–30 with steps = 5 gives five inner stops, so the slider snaps to 0,
                // 5, 10, 15, 20, 25 or 30 minutes; saving and rescheduling run only on release.
                Slider(lead.intValue.toFloat(), onValueChange = ReminderLeadChanged(lead), valueRange = 0f..30f, steps = 5,
                    onValueChangeFinished = SetLeadMinutesAndReschedule(ctx, scope, lead))
                if (!canExact.value) {
                    Text(if (lang == "fi") "Muistutukset voivat myöhästyä ilman tarkkoja hälytyksiä." else "Reminders may come late without exact alarms.")
                    Button(onClick = OpenExactAlarmSettings(ctx)) { Text(if (lang == "fi") "Salli tarkat hälytykset" else "Allow exact alarms") }
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text(if (lang == "fi") "Valmis" else "Done") } },
    )
}
