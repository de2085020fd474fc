/*
 * Timetable composables for schedule entries. Display names come from optional resolver lambdas:
 * subjectName and teacherName try the resolver on the code or abbreviation and fall back to the
 * text saved with the entry. Colours work the same way, with parseColor turning a resolved
 * "#RRGGBB" into an opaque Color and the theme primary as the fallback. DaySelector and
 * JaksoSelector hold no state and report choices through callbacks. TimelineRow, TodayGlanceCard
 * and ClassInfoSheet compare nowMins with hhmmToMins of entry times to dim past lessons and draw
 * progress.
 */
package fi.belsanor.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.temporal.IsoFields

/**
 * Only seven characters including the '#' are accepted. "#1E88E5" parses to 0x1E88E5, and OR-ing
 * in 0xFF000000 makes it opaque. "1E88E5" (length 6), "#FFF" and null all give null.
 */
private fun parseColor(hex: String?): Color? =
    hex?.removePrefix("#")?.toLongOrNull(16)?.takeIf { hex.length == 7 }?.let { Color(0xFF000000 or it) }

/** The subject's resolved name, else the name the lesson was saved with. */
private fun subjectName(entry: ScheduleEntry, resolve: (String) -> String?): String =
    entry.subjectCode.takeIf { it.isNotBlank() }?.let(resolve)?.takeIf { it.isNotBlank() } ?: entry.subject

/**
 * A blank abbreviation, or a null or blank resolved name, falls back to entry.teacher. That may be
 * blank too, in which case callers hide the line.
 */
private fun teacherName(entry: ScheduleEntry, resolve: (String) -> String?): String =
    entry.teacherAbbrev.takeIf { it.isNotBlank() }?.let(resolve)?.takeIf { it.isNotBlank() } ?: entry.teacher

@Composable
fun WilmaConnectPrompt(onOpenWilmaConnect: () -> Unit, lang: String) {
    Card(Modifier.fillMaxWidth().padding(top = 8.dp)) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The text takes the spare width so the button stays at the end.
            Text(if (lang == "fi") "Tuo tuntisi Wilman kalenterista." else "Import your lessons from the Wilma calendar.", Modifier.weight(1f))
            TextButton(onClick = onOpenWilmaConnect) { Text(if (lang == "fi") "Yhdistä" else "Connect") }
        }
    }
}

@Composable
fun WilmaCountPrompt(wilmaCount: MutableState<Int>, onOpenWilmaConnect: () -> Unit, lang: String) {
    Row(Modifier.fillMaxWidth().padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // The count is read from the state on each composition, so an update to wilmaCount redraws
        // the line.
        Text(if (lang == "fi") "${wilmaCount.value} tuntia Wilmasta" else "${wilmaCount.value} lessons from Wilma", Modifier.weight(1f))
        TextButton(onClick = onOpenWilmaConnect) { Text(if (lang == "fi") "Päivitä" else "Update") }
    }
}

/**
 * The index is dow - 1, with Monday first, matching ISO day-of-week values 1 to 7.
 */
private val dowFi = listOf("Ma", "Ti", "Ke", "To", "Pe", "La", "Su")
private val dowEn = listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun")

/** Week arrows with the ISO week number, then a chip per weekday with its lesson count. */
@Composable
fun DaySelector(
    selectedDow: Int, todayDow: Int, weekOffset: Int, onSelectDow: (Int) -> Unit,
    onWeekOffsetChange: (Int) -> Unit, countByDow: Map<Int, Int>, lang: String,
) {
    // The week is recomputed on each composition from today shifted by weekOffset weeks. Near New
    // Year, an offset of -1 from week 1 gives week 52 or 53 of the previous week-based year.
    val week = LocalDate.now().plusWeeks(weekOffset.toLong()).get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The selector does not store the offset. It passes the neighbouring value to the
            // callback, so the caller must feed it back. The offset has no bound.
            IconButton(onClick = { onWeekOffsetChange(weekOffset - 1) }) {
                Icon(Icons.AutoMirrored.Outlined.KeyboardArrowLeft, if (lang == "fi") "Edellinen viikko" else "Previous week")
            }
            Text(if (lang == "fi") "Viikko $week" else "Week $week")
            IconButton(onClick = { onWeekOffsetChange(weekOffset + 1) }) {
                Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, if (lang == "fi") "Seuraava viikko" else "Next week")
            }
        }
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // A count is appended when the map has an entry for that day: {2: 3} labels Tuesday
            // "Ti · 3". Days missing from the map show just their name, and today is bold.
            for (dow in 1..7) {
                FilterChip(
                    selected = dow == selectedDow,
                    onClick = { onSelectDow(dow) },
                    label = {
                        val name = (if (lang == "fi") dowFi else dowEn)[dow - 1]
                        Text(countByDow[dow]?.let { "$name · $it" } ?: name,
                            fontWeight = if (dow == todayDow) FontWeight.Bold else null)
                    },
                )
            }
        }
    }
}

@Composable
fun JaksoSelector(jaksot: List<Jakso>, selectedId: String?, onSelect: (String) -> Unit, lang: String) {
    Row(Modifier.horizontalScroll(rememberScrollState()).padding(top = 4.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        // A null selectedId leaves every chip unselected.
        for (j in jaksot) FilterChip(selected = j.id == selectedId, onClick = { onSelect(j.id) }, label = { Text(j.name) })
    }
}

@Composable
fun TimelineRow(
    entry: ScheduleEntry, isCurrent: Boolean, isToday: Boolean, nowMins: Int, lang: String,
    resolveSubject: (String) -> String? = TimelineRowSubjectResolverNull,
    resolveSubjectColor: (String) -> String? = TimelineRowSubjectColorResolverNull,
    resolveTeacher: (String) -> String? = TimelineRowTeacherResolverNull,
    resolveTeacherUrl: (String) -> String? = TimelineRowTeacherUrlResolverNull,
    onClick: () -> Unit, onClickRoom: () -> Unit,
) {
    // Only today's lessons can be past, so other days are never dimmed. The >= also marks a lesson
    // ending exactly at nowMins as past.
    val past = isToday && nowMins >= hhmmToMins(entry.endHhmm)
    // The default resolver returns null, so the strip falls back to the theme primary.
    val colour = parseColor(resolveSubjectColor(entry.subjectCode)) ?: MaterialTheme.colorScheme.primary
    // clickable comes before the alpha and padding, so the tap area includes the vertical padding.
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).alpha(if (past) 0.5f else 1f).padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.width(52.dp)) {
            Text(entry.startHhmm, fontWeight = FontWeight.SemiBold)
            Text(entry.endHhmm, style = MaterialTheme.typography.bodySmall)
        }
        Box(Modifier.width(4.dp).height(40.dp).background(colour))
        Column(Modifier.weight(1f).padding(start = 10.dp)) {
            Text(subjectName(entry, resolveSubject), fontWeight = FontWeight.SemiBold)
            // The teacher line is omitted when the resolved or saved name is blank.
            teacherName(entry, resolveTeacher).takeIf { it.isNotBlank() }?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
            if (isCurrent) Text(if (lang == "fi") "Käynnissä" else "In progress", color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelSmall)
        }
        // The room button appears only with a room number, and it has its own onClickRoom,
        // separate from the row's onClick.
        if (entry.roomNumber.isNotBlank()) TextButton(onClick = onClickRoom) { Text(entry.roomNumber) }
    }
}

@Composable
fun TodayGlanceCard(
    current: ScheduleEntry?, next: ScheduleEntry?, nowMins: Int, lang: String,
    resolveSubject: (String) -> String? = TodayGlanceSubjectResolverNull,
    resolveTeacher: (String) -> String? = TodayGlanceTeacherResolverNull,
    onClickRoom: (ScheduleEntry) -> Unit,
) {
    Card(Modifier.fillMaxWidth().padding(top = 8.dp)) {
        Column(Modifier.padding(12.dp)) {
            // "Now" always comes before "Next", and null entries are skipped, so with both null
            // the card is empty.
            for ((label, e) in listOf((if (lang == "fi") "Nyt" else "Now") to current, (if (lang == "fi") "Seuraavaksi" else "Next") to next)) {
                if (e == null) continue
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text("$label · ${e.startHhmm}–${e.endHhmm}", style = MaterialTheme.typography.labelMedium)
                        Text(subjectName(e, resolveSubject), fontWeight = FontWeight.SemiBold)
                        teacherName(e, resolveTeacher).takeIf { it.isNotBlank() }?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                    }
                    if (e.roomNumber.isNotBlank()) TextButton(onClick = TodayGlanceNavigateAction(onClickRoom, e)) { Text(e.roomNumber) }
                }
                // The identity check limits the progress bar to the current entry's block.
                if (e === current) {
                    val start = hhmmToMins(e.startHhmm)
                    // With a start of 480, an end of 555 and nowMins of 500, progress is 20 / 75 ≈
                    // 0.27. coerceAtLeast(1) keeps the divisor positive when the end is not after
                    // the start. The clamp below turns times before the start into 0 and times
                    // after the end into 1.
                    val p = (nowMins - start).toFloat() / (hhmmToMins(e.endHhmm) - start).coerceAtLeast(1)
                    LinearProgressIndicator(progress = TodayGlanceProgress(p.coerceIn(0f, 1f)), modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp))
                }
            }
        }
    }
}

/** The lesson's details; the teacher's page opens in the browser. */
@Composable
fun ClassInfoSheet(
    entry: ScheduleEntry, lang: String,
    resolveSubject: (String) -> String? = ClassInfoSheetIgnore,
    resolveSubjectColor: (String) -> String? = ClassInfoSheetSubjectColorResolverNull,
    resolveTeacher: (String) -> String? = ClassInfoSheetTeacherResolverNull,
    resolveTeacherUrl: (String) -> String? = ClassInfoSheetTeacherUrlResolverNull,
    onEdit: () -> Unit, onDismiss: () -> Unit,
) {
    val ctx = LocalContext.current
    // The URL is resolved only for a non-blank abbreviation. A null result becomes "", which hides
    // the teacher link button.
    val url = entry.teacherAbbrev.takeIf { it.isNotBlank() }?.let(resolveTeacherUrl).orEmpty()
    AlertDialog(
        onDismissRequest = onDismiss,
        icon = { Box(Modifier.size(16.dp).background(parseColor(resolveSubjectColor(entry.subjectCode)) ?: MaterialTheme.colorScheme.primary)) },
        title = { Text(subjectName(entry, resolveSubject)) },
        text = {
            Column {
                Text("${entry.startHhmm}–${entry.endHhmm}")
                // The room line is left out when there is no room number.
                if (entry.roomNumber.isNotBlank()) Text((if (lang == "fi") "Luokka " else "Room ") + entry.roomNumber)
                teacherName(entry, resolveTeacher).takeIf { it.isNotBlank() }?.let { Text((if (lang == "fi") "Opettaja: " else "Teacher: ") + it) }
                if (url.isNotBlank()) TextButton(onClick = OpenTeacherLink(ctx, url)) { Text(if (lang == "fi") "Opettajan sivu" else "Teacher's page") }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text(if (lang == "fi") "Sulje" else "Close") } },
        dismissButton = { TextButton(onClick = onEdit) { Text(if (lang == "fi") "Muokkaa" else "Edit") } },
    )
}

@Composable
fun NoEntriesSchool(lang: String) {
    Text(if (lang == "fi") "Ei tunteja tälle päivälle. Lisää tunti +-painikkeella." else "No lessons on this day. Add one with the + button.",
        Modifier.padding(vertical = 24.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
}

@Composable
fun NoEntriesOff(lang: String) {
    Text(if (lang == "fi") "Vapaapäivä – ei koulua." else "Day off – no school.",
        Modifier.padding(vertical = 24.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
}
