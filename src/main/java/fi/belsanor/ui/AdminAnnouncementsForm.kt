/*
 * Draws the announcement editor card: a header with an optional cancel, title and body fields,
 * type and audience chips, start and end date buttons, a pin switch, a preview toggle with an
 * animated preview, a status line and the submit button. Each input writes straight into the
 * caller's MutableState, and the helpers built here (ResetFormAction, TogglePreviewAction,
 * PreviewToggleButtonContent, AnimatedPreviewCardContent, SubmitAnnouncementClick) receive those
 * same state objects, so they read and write exactly what the form shows. A submit click checks
 * posting, then blank fields, and only then hands the current values, scope, editingId and
 * refreshTrigger to a fresh SubmitAnnouncementClick and runs it.
 */
package fi.belsanor.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Campaign
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.PushPin
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Admin form for creating or editing an announcement, rendered as one lazy-list item. All state is
 * passed in as MutableState, so values survive recomposition and are shared with the caller. A
 * non-null editingId means edit mode.
 */
internal class AdminAnnouncementsForm(
    private val isFi: Boolean,
    private val editingId: MutableState<String?>,
    private val title: MutableState<String>,
    private val body: MutableState<String>,
    private val type: MutableState<String>,
    private val audience: MutableState<String>,
    private val pinned: MutableState<Boolean>,
    private val startDate: MutableState<String?>,
    private val endDate: MutableState<String?>,
    private val showPreview: MutableState<Boolean>,
    private val showStartDatePicker: MutableState<Boolean>,
    private val showEndDatePicker: MutableState<Boolean>,
    private val toast: MutableState<String?>,
    private val toastIsError: MutableState<Boolean>,
    private val posting: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val refreshTrigger: MutableIntState,
) {
    /**
     * Declared as operator invoke so the caller's lazy item can draw the form by calling the
     * instance with its own scope, the same call pattern the content helpers below use.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // clip comes before background so the surface colour is cut to the 18.dp corners, and
        // padding comes last so it insets the content inside the coloured area rather than around
        // it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(18.dp))
                .background(MaterialTheme.colorScheme.surfaceContainerLow)
                .padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The header icon and title both follow editingId, so setting editingId switches
                // this card to edit mode on the next recomposition with no other flag.
                val icon =
                    if (editingId.value != null) {
                        Icons.Outlined.Edit
                    } else {
                        Icons.Outlined.Campaign
                    }
                // With a null contentDescription, accessibility services skip the icon and read
                // only the title beside it.
                Icon(icon, null, Modifier.size(22.dp), tint = Color(0xFF3B82F6))
                Spacer(Modifier.width(10.dp))
                Text(
                    if (editingId.value != null) {
                        if (isFi) "Muokkaa ilmoitusta" else "Edit announcement"
                    } else {
                        if (isFi) "Uusi ilmoitus" else "New announcement"
                    },
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // Cancel appears only while editing and resets every field, including editingId.
                if (editingId.value != null) {
                    // The weighted spacer takes all leftover width, pushing the cancel button to
                    // the right edge of the header row.
                    Spacer(Modifier.weight(1f))
                    // ResetFormAction receives the nine form states but not toast, toastIsError,
                    // posting or the picker flags, so a message from an earlier submit can stay
                    // visible after cancelling.
                    TextButton(onClick = ResetFormAction(title, body, type, audience, pinned, startDate, endDate, showPreview, editingId)) {
                        with(CancelSmallButtonLabel(isFi)) { Label() }
                    }
                }
            }
            // singleLine keeps the title to one line, so Enter does not insert a newline.
            OutlinedTextField(
                value = title.value,
                onValueChange = { title.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(if (isFi) "Otsikko" else "Title") },
                singleLine = true,
                shape = RoundedCornerShape(10.dp),
            )
            // minLines = 3 and heightIn(min = 96.dp) only set a floor; with no maximum given, the
            // field keeps growing with longer text.
            OutlinedTextField(
                value = body.value,
                onValueChange = { body.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 96.dp),
                label = { Text(if (isFi) "Viesti" else "Message") },
                minLines = 3,
                shape = RoundedCornerShape(10.dp),
            )

            Text(
                if (isFi) "Tyyppi" else "Type",
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // Each chip row gets its own rememberScrollState, so the type and audience rows scroll
            // independently when their labels overflow on narrow screens.
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // The first element is the value stored in type; the colour tints the chip, drawn
                // solid when selected and at 12% alpha otherwise.
                val types =
                    listOf(
                        "info" to Color(0xFF3B82F6),
                        "warning" to Color(0xFFF59E0B),
                        "urgent" to Color(0xFFEF4444),
                        "event" to Color(0xFF8B5CF6),
                    )
                // The else branch labels anything unmatched as Event, but only "event" reaches it
                // from this list.
                types.forEach { (t, col) ->
                    val label =
                        when (t) {
                            "info" -> if (isFi) "Tieto" else "Info"
                            "warning" -> if (isFi) "Varoitus" else "Warning"
                            "urgent" -> if (isFi) "Kiireellinen" else "Urgent"
                            else -> if (isFi) "Tapahtuma" else "Event"
                        }
                    // type holds only the key string; a value matching none of the four keys
                    // leaves every chip unselected instead of failing.
                    val selected = type.value == t
                    // clip before background and clickable keeps both the fill and the ripple
                    // inside the rounded shape, and padding after clickable makes the padded area
                    // part of the tap target.
                    Box(
                        modifier =
                            Modifier
                                .clip(RoundedCornerShape(14.dp))
                                .background(
                                    if (selected) col else col.copy(alpha = 0.12f),
                                )
                                .clickable { type.value = t }
                                .padding(horizontal = 12.dp, vertical = 6.dp),
                    ) {
                        // Selected chips show white text on the solid colour; unselected ones
                        // invert to coloured text on the 12% tint.
                        Text(
                            label,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold,
                            color = if (selected) Color.White else col,
                        )
                    }
                }
            }

            Text(
                if (isFi) "Kohderyhmä" else "Audience",
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // The first element of each pair is the value stored in audience; the second is
                // only the label.
                val options =
                    listOf(
                        "all" to (if (isFi) "Kaikki" else "All"),
                        "grade1" to (if (isFi) "1. luokka" else "Grade 1"),
                        "grade2" to (if (isFi) "2. luokka" else "Grade 2"),
                        "grade3" to (if (isFi) "3. luokka" else "Grade 3"),
                        "teachers" to (if (isFi) "Opettajat" else "Teachers"),
                    )
                // v is the value written to audience and l only the label; selection compares v
                // alone, so the label language never affects which chip is selected.
                options.forEach { (v, l) ->
                    val selected = audience.value == v
                    Box(
                        modifier =
                            Modifier
                                .clip(RoundedCornerShape(14.dp))
                                .background(
                                    if (selected) {
                                        // Audience chips take theme colours instead of fixed ones,
                                        // with primary and onPrimary marking the selected chip.
                                        MaterialTheme.colorScheme.primary
                                    } else {
                                        MaterialTheme.colorScheme.surfaceContainerHigh
                                    },
                                )
                                .clickable { audience.value = v }
                                .padding(horizontal = 12.dp, vertical = 6.dp),
                    ) {
                        Text(
                            l,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold,
                            color =
                                if (selected) {
                                    MaterialTheme.colorScheme.onPrimary
                                } else {
                                    MaterialTheme.colorScheme.onSurface
                                },
                        )
                    }
                }
            }

            // Both date buttons carry weight(1f), so when the clear button appears they shrink
            // equally to make room for it.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // This only raises the flag; the picker itself is driven by that state.
                OutlinedButton(
                    onClick = { showStartDatePicker.value = true },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(10.dp),
                ) {
                    // A null date prints "—", so the button always shows a value next to its
                    // label.
                    Text(
                        text =
                            "${if (isFi) "Voimassa" else "Start"}: ${startDate.value ?: "—"}",
                        fontSize = 12.sp,
                    )
                }
                OutlinedButton(
                    onClick = { showEndDatePicker.value = true },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(10.dp),
                ) {
                    Text(
                        text = "${if (isFi) "Päättyy" else "End"}: ${endDate.value ?: "—"}",
                        fontSize = 12.sp,
                    )
                }
                // The clear button is shown only while at least one date is set, and it clears
                // both dates together.
                if (startDate.value != null || endDate.value != null) {
                    // At 36.dp with a 16.dp icon, the clear button takes little width away from
                    // the two weighted date buttons.
                    IconButton(
                        onClick = {
                            startDate.value = null
                            endDate.value = null
                        },
                        modifier = Modifier.size(36.dp),
                    ) {
                        Icon(Icons.Outlined.Close, contentDescription = null, Modifier.size(16.dp))
                    }
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    Icons.Outlined.PushPin,
                    null,
                    Modifier.size(18.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Spacer(Modifier.width(10.dp))
                // weight(1f) lets the label absorb the spare width, which keeps the switch at the
                // row's end.
                Text(
                    if (isFi) "Kiinnitä ylös" else "Pin to top",
                    Modifier.weight(1f),
                    fontSize = 13.sp,
                )
                // The switch only writes pinned; nothing is saved until the submit button is used.
                Switch(
                    checked = pinned.value,
                    onCheckedChange = { pinned.value = it },
                )
            }

            // Toggling the preview does not validate anything; visibility also depends on the
            // title below.
            TextButton(
                onClick = TogglePreviewAction(showPreview),
                modifier = Modifier.align(Alignment.End),
            ) {
                // TogglePreviewAction and PreviewToggleButtonContent both get showPreview, so the
                // click and the button content read the same state; invoking with this passes the
                // TextButton's RowScope.
                PreviewToggleButtonContent(isFi, showPreview)(this)
            }
            // The preview only appears when toggled on and the title is non-blank, so an empty
            // banner is never rendered.
            AnimatedVisibility(
                visible = showPreview.value && title.value.isNotBlank(),
                enter = fadeIn() + expandVertically(),
                exit = fadeOut() + shrinkVertically(),
            ) {
                // The preview gets the same state objects as the form fields, so it shows unsaved
                // edits as they are typed; this passes the AnimatedVisibility scope.
                AnimatedPreviewCardContent(isFi, title, body, type, pinned, audience, startDate, endDate)(this)
            }

            // Copied to a local val so the null check smart-casts for Text.
            val toastMsg = toast.value
            // The message stays until toast is written again; in this class only the validation
            // branch below writes it, and SubmitAnnouncementClick also receives it.
            if (toastMsg != null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Icon, tint and text colour all follow toastIsError, so a message and its
                    // style stay in sync.
                    Icon(
                        if (toastIsError.value) Icons.Outlined.ErrorOutline else Icons.Outlined.CheckCircle,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = if (toastIsError.value) MaterialTheme.colorScheme.error else Color(0xFF10B981),
                    )
                    Spacer(Modifier.width(6.dp))
                    Text(
                        toastMsg,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = if (toastIsError.value) MaterialTheme.colorScheme.error else Color(0xFF10B981),
                    )
                }
            }

            // Re-checks posting at click time, because enabled only reflects the last composition
            // and a fast second tap could otherwise start a second request.
            Button(
                onClick = {
                    if (posting.value) return@Button
                    if (title.value.isBlank() || body.value.isBlank()) {
                        // This repeats the enabled condition at click time; whitespace-only text
                        // counts as blank, and setting the error flag turns the status line red.
                        toast.value = if (isFi) "Otsikko ja viesti vaaditaan" else "Title and message required"
                        toastIsError.value = true
                        // Returning before SubmitAnnouncementClick is built means an invalid form
                        // launches nothing on scope and leaves posting untouched.
                        return@Button
                    }
                    SubmitAnnouncementClick(
                        scope, title, body, posting, toast, isFi, type, audience, pinned, startDate, endDate,
                        editingId, toastIsError, showPreview, refreshTrigger,
                    )()
                },
                enabled = !posting.value && title.value.isNotBlank() && body.value.isNotBlank(),
                modifier = Modifier.fillMaxWidth().height(46.dp),
                shape = RoundedCornerShape(12.dp),
            ) {
                // The spinner is shown beside the label instead of replacing it, so the button
                // keeps its height of 46.dp.
                if (posting.value) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        strokeWidth = 2.dp,
                        color = MaterialTheme.colorScheme.onPrimary,
                    )
                    // The spacer is added only together with the spinner, so the idle label has no
                    // extra gap.
                    Spacer(Modifier.width(6.dp))
                }
                // The label follows editingId, so it switches back to "Post" once a save clears
                // the form.
                Text(
                    if (editingId.value != null) {
                        if (isFi) "Tallenna muutokset" else "Save changes"
                    } else {
                        if (isFi) "Lähetä" else "Post"
                    },
                )
            }
        }
    }

}
