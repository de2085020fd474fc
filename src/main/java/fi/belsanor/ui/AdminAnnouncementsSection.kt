/*
 * Builds the admin's announcement screen from remembered Compose state: one set of form fields,
 * the loaded recent list, a refresh counter, date-picker flags, a toast and a pending delete. The
 * section passes the same MutableState holders to the form, header, list rows, delete dialog and
 * date pickers, so a write in any of them recomposes the others. Loading is keyed on the refresh
 * counter, so each increment reloads the list on the IO dispatcher. resetForm puts the fields back
 * to their starting values and leaves edit mode, and the preview card draws the fields the way the
 * users' list card does.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import java.time.Instant
import java.time.ZoneOffset

/** The admin's announcements: the create/edit form, then the recent ones with show/hide, edit and delete. */
@Composable
internal fun AdminAnnouncementsSection(isFi: Boolean) {
    // LoadRecentAnnouncements is given this holder on each reload, and both the list rows and the
    // empty text read it.
    val recent = remember { mutableStateOf<List<JsonObject>>(emptyList()) }
    // Only its value matters, as the effect key below: any increment by the form, header or delete
    // action starts a fresh load.
    val refreshTrigger = remember { mutableIntStateOf(0) }
    // Null means the form is not editing an existing announcement, which is the state resetForm
    // restores.
    val editingId = remember { mutableStateOf<String?>(null) }
    val title = remember { mutableStateOf("") }
    val body = remember { mutableStateOf("") }
    // The type starts as "info" and the audience as "all", the same values resetForm writes back,
    // so a reset form matches a fresh one.
    val type = remember { mutableStateOf("info") }
    val audience = remember { mutableStateOf("all") }
    val pinned = remember { mutableStateOf(false) }
    // Dates are held as "yyyy-MM-dd" text written by AnnouncementDatePicker, with null meaning no
    // date.
    val startDate = remember { mutableStateOf<String?>(null) }
    val endDate = remember { mutableStateOf<String?>(null) }
    val showPreview = remember { mutableStateOf(false) }
    val showStartDatePicker = remember { mutableStateOf(false) }
    val showEndDatePicker = remember { mutableStateOf(false) }
    val toast = remember { mutableStateOf<String?>(null) }
    val toastIsError = remember { mutableStateOf(false) }
    val posting = remember { mutableStateOf(false) }
    // Non-null while the delete confirmation is open; it is the announcement the dialog names and
    // deletes.
    val deleteTarget = remember { mutableStateOf<JsonObject?>(null) }
    val scope = rememberCoroutineScope()
    // Keyed on the counter's value, so the first composition loads and each increment cancels any
    // load still running and starts a new one.
    LaunchedEffect(refreshTrigger.intValue) { withContext(Dispatchers.IO) { LoadRecentAnnouncements(recent).load() } }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        item {
            // The form is built as an object and then invoked with this LazyItemScope; it shares
            // the field holders with the rows below, so both act on one form.
            AdminAnnouncementsForm(
                isFi, editingId, title, body, type, audience, pinned, startDate, endDate, showPreview,
                showStartDatePicker, showEndDatePicker, toast, toastIsError, posting, scope, refreshTrigger,
            )(this)
        }
        item { AdminAnnouncementsHeader(isFi, recent, refreshTrigger) }
        // The empty text also shows before the first load finishes, because the recent list starts
        // out empty.
        if (recent.value.isEmpty()) item { AdminAnnouncementsEmptyText(isFi) }
        // Keying rows by adminAnnouncementKey lets Compose keep each row's state with its
        // announcement when the list changes size or order.
        items(recent.value.size, key = { adminAnnouncementKey(recent.value[it]) }) {
            AdminAnnouncementsItem(
                recent.value, scope, editingId, title, body, type, audience, pinned, startDate, endDate, showPreview, toast, isFi, deleteTarget,
            )(this, it)
        }
    }
    // The dialog sits outside the LazyColumn and shows only while a delete target is set; both
    // dismissing and Cancel clear the target through ClearDeleteTarget.
    deleteTarget.value?.let { target ->
        AlertDialog(
            onDismissRequest = ClearDeleteTarget(deleteTarget),
            title = { Text(if (isFi) "Poistetaanko ilmoitus?" else "Delete the announcement?") },
            text = { Text(target.jStr("title").orEmpty()) },
            confirmButton = {
                TextButton(DeleteAnnouncementAction(scope, deleteTarget, isFi, target.jStr("id").orEmpty(), toast, toastIsError, refreshTrigger)) {
                    with(DeleteButtonLabel(isFi)) { Label() }
                }
            },
            dismissButton = { TextButton(ClearDeleteTarget(deleteTarget)) { with(CancelButtonLabel(isFi)) { Label() } } },
        )
    }
    // Each picker composes nothing until its own flag is set, so both can be called on every
    // composition.
    AnnouncementDatePicker(isFi, showStartDatePicker, startDate)
    AnnouncementDatePicker(isFi, showEndDatePicker, endDate)
}

/** While [show] is set: a date picker starting at [date] (or today) that writes "yyyy-MM-dd" into [date] on OK. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AnnouncementDatePicker(isFi: Boolean, show: MutableState<Boolean>, date: MutableState<String?>) {
    // Leaving the composition here also drops the remembered picker state, so each opening starts
    // again from the current date.value.
    if (!show.value) return
    // A stored date is read as midnight UTC of that day; with no date the picker starts at the
    // current time.
    val state = rememberDatePickerState(
        date.value?.let { java.time.LocalDate.parse(it).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() } ?: System.currentTimeMillis(),
    )
    // Dismissing only closes the dialog and leaves the date unchanged.
    DatePickerDialog(
        onDismissRequest = { show.value = false },
        confirmButton = {
            TextButton({
                // Converting back in UTC keeps the round trip on the same day; with nothing
                // selected the date stays as it was.
                state.selectedDateMillis?.let { date.value = Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate().toString() }
                // The dialog closes whether or not a day was chosen.
                show.value = false
            }) { Text("OK") }
        },
        dismissButton = { TextButton({ show.value = false }) { with(CancelButtonLabel(isFi)) { Label() } } },
    ) { DatePicker(state) }
}

/** Empties the announcement form and leaves edit mode; "no date" is null. */
internal fun resetForm(
    title: MutableState<String>, body: MutableState<String>, type: MutableState<String>, audience: MutableState<String>,
    pinned: MutableState<Boolean>, startDate: MutableState<String?>, endDate: MutableState<String?>,
    showPreview: MutableState<Boolean>, editingId: MutableState<String?>,
) {
    title.value = ""; body.value = ""; type.value = "info"; audience.value = "all"; pinned.value = false
    startDate.value = null; endDate.value = null; showPreview.value = false; editingId.value = null
}

/** The form's preview: the card as the users' news list draws it, with the type, audience and dates under it. */
@Composable
internal fun AnnouncementPreviewCard(
    title: String, body: String, type: String, pinned: Boolean, audience: String, startDate: String?, endDate: String?, isFi: Boolean,
) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(if (isFi) "Näin tiedote näkyy käyttäjille:" else "As users will see it:", fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(14.dp)) {
                Text(title, fontWeight = FontWeight.SemiBold)
                Text(body, maxLines = 2, overflow = TextOverflow.Ellipsis)
                val pin = if (!pinned) "" else if (isFi) "kiinnitetty" else "pinned"
                // Empty parts are filtered out before joining, so no stray separators appear: type
                // "info", audience "all", only a start date and not pinned gives "info · all ·
                // <start>", and with both dates the date part reads "<start> → <end>".
                Text(listOf(type, audience, listOfNotNull(startDate, endDate).joinToString(" → "), pin).filter { it.isNotEmpty() }.joinToString(" · "), fontSize = 11.sp)
            }
        }
    }
}
