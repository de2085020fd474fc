/*
 * Provides stateless pieces of the home dashboard; each draws from the values, states and
 * callbacks passed in and loads nothing itself. The lesson card prefers the current lesson over
 * the next one. The campus row reads three nullable counts and shows a dash until they are set.
 * Each card or chip acts only through the callback it was given.
 */
package fi.belsanor.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import java.time.LocalDateTime

/**
 * The 16 dp padding used inside the lesson and schedule cards.
 */
internal object Dimens {
    val M = 16.dp
}

/** The greeting for the hour, the time and whether the backend answered, with a refresh button. */
@Composable
internal fun GreetingHeader(time: LocalDateTime, apiOk: Boolean, lang: String, onRefresh: () -> Unit) {
    val fi = lang == "fi"
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(if (fi) "Koti" else "Home", style = MaterialTheme.typography.labelLarge)
            // Hours 5 to 9 give morning, 10 to 16 afternoon, and every other hour evening, so
            // 04:30 and 17:05 both get the evening greeting.
            Text(
                when (time.hour) {
                    in 5..9 -> if (fi) "Hyvää huomenta" else "Good morning"
                    in 10..16 -> if (fi) "Hyvää päivää" else "Good afternoon"
                    else -> if (fi) "Hyvää iltaa" else "Good evening"
                },
                style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold,
            )
            // Hour and minute are zero-padded: 8:05 with the backend reachable gives "08:05 ·
            // Online".
            Text("%02d:%02d · ".format(time.hour, time.minute) +
                if (apiOk) (if (fi) "Yhteys kunnossa" else "Online") else (if (fi) "Ei yhteyttä" else "Offline"))
        }
        IconButton(onRefresh) { Icon(Icons.Outlined.Refresh, if (fi) "Päivitä" else "Refresh") }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun QuickChipRow(
    lang: String, onOpenRooms: () -> Unit, onOpenBuildings: () -> Unit, onOpenTimetable: () -> Unit,
    onOpenLunch: () -> Unit, onOpenAnnouncements: () -> Unit,
) {
    val fi = lang == "fi"
    // FlowRow moves chips onto further lines when they don't fit in one row.
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        AssistChip(onOpenRooms, { Text(if (fi) "Luokkahaku" else "Room search") })
        AssistChip(onOpenBuildings, { Text(if (fi) "Rakennukset" else "Buildings") })
        AssistChip(onOpenTimetable, { Text(if (fi) "Oma lukkari" else "My timetable") })
        AssistChip(onOpenLunch, { Text(if (fi) "Lounas" else "Lunch") })
        AssistChip(onOpenAnnouncements, { Text(if (fi) "Tiedotteet" else "News") })
    }
}

/** The lesson going on, else the next one today; tapping it opens its room. */
@Composable
internal fun LessonStatusCard(
    currentLesson: HomeTimetableLesson?, nextLesson: HomeTimetableLesson?, hasWilmaSetup: Boolean, lang: String,
    onOpenTimetable: () -> Unit, onLessonClick: (HomeTimetableLesson) -> Unit,
) {
    val fi = lang == "fi"
    // The current lesson wins; the next one is used only when no lesson is going on.
    val lesson = currentLesson ?: nextLesson
    // With a lesson, the click goes to a LessonNavigation made from onLessonClick and that lesson;
    // with none, it opens the timetable.
    Card(Modifier.fillMaxWidth().clickable(onClick = if (lesson != null) LessonNavigation(onLessonClick, lesson) else onOpenTimetable)) {
        Column(Modifier.padding(Dimens.M)) {
            when {
                // With no lesson, hasWilmaSetup chooses between the day being over and a prompt to
                // add a timetable.
                lesson == null -> Text(
                    if (hasWilmaSetup) (if (fi) "Ei enää tunteja tänään" else "No more lessons today")
                    else (if (fi) "Lisää lukujärjestys" else "Add your timetable"),
                )
                else -> {
                    // lesson equals currentLesson whenever a current lesson exists, since it was
                    // picked first; otherwise it came from nextLesson and is labelled next.
                    Text(if (lesson == currentLesson) (if (fi) "Nyt" else "Now") else (if (fi) "Seuraavaksi" else "Next"),
                        style = MaterialTheme.typography.labelLarge)
                    Text(lesson.subject, fontWeight = FontWeight.SemiBold)
                    Text("${lesson.startHhmm}–${lesson.endHhmm} · ${lesson.roomNumber}")
                }
            }
        }
    }
}

@Composable
internal fun ScheduleStrip(today: List<HomeTimetableLesson>, currentSubject: String?, lang: String, onOpenTimetable: () -> Unit) {
    Card(Modifier.fillMaxWidth().clickable(onClick = onOpenTimetable)) {
        Column(Modifier.padding(Dimens.M), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // Rows follow the list's order; an empty list leaves an empty card that still opens
            // the timetable.
            for (l in today) {
                // Bolding matches by subject only, so every row with the current subject is bold,
                // and no row is bold when currentSubject is null.
                Text("${l.startHhmm} ${l.subject} ${l.roomNumber}",
                    fontWeight = if (l.subject == currentSubject) FontWeight.Bold else FontWeight.Normal)
            }
        }
    }
}

@Composable
internal fun SectionLabel(text: String, modifier: Modifier = Modifier) {
    Text(text, modifier, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
}

@Composable
internal fun WilmaSetupHint(lang: String) {
    Text(if (lang == "fi") "Ei tunteja tänään eikä huomenna" else "No lessons today or tomorrow",
        color = MaterialTheme.colorScheme.onSurfaceVariant)
}

@Composable
internal fun CampusStatsHeader(lang: String) {
    SectionLabel(if (lang == "fi") "Kampus" else "Campus")
}

@Composable
internal fun CampusStats(
    lang: String, onOpenRooms: () -> Unit, onOpenBuildings: () -> Unit, onOpenAnnouncements: () -> Unit,
    rooms: MutableState<Int?>, buildings: MutableState<Int?>, announcementCount: MutableState<Int?>,
) {
    val fi = lang == "fi"
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each triple pairs a count state with its label and callback. A null count prints a dash,
        // so English shows "– rooms" before loading and "42 rooms" after.
        for ((count, label, open) in listOf(
            Triple(rooms, if (fi) "luokkaa" else "rooms", onOpenRooms),
            Triple(buildings, if (fi) "rakennusta" else "buildings", onOpenBuildings),
            Triple(announcementCount, if (fi) "tiedotetta" else "announcements", onOpenAnnouncements),
        )) {
            // weight(1f) gives the three cards equal widths across the row.
            Card(Modifier.weight(1f).clickable(onClick = open)) {
                Text("${count.value ?: "–"} $label", Modifier.padding(12.dp))
            }
        }
    }
}

@Composable
internal fun AnnouncementPreview(ann: JsonObject, onOpenAnnouncements: () -> Unit) {
    Card(Modifier.fillMaxWidth().clickable(onClick = onOpenAnnouncements)) {
        Column(Modifier.padding(12.dp)) {
            // A missing, non-primitive or JSON null title or content becomes an empty string
            // rather than failing.
            Text((ann["title"] as? JsonPrimitive)?.contentOrNull.orEmpty(), fontWeight = FontWeight.SemiBold)
            // The body is cut to two lines with an ellipsis.
            Text((ann["content"] as? JsonPrimitive)?.contentOrNull.orEmpty(), maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
    }
}
