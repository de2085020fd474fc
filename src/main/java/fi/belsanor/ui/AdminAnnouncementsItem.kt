/*
 * Draws one card of an admin announcements list from a loosely typed JSON object, using a fallback
 * value for any field that is missing or not a plain value. Editor fields, preview, toast and
 * delete target are mutable states supplied by the caller, so this card only writes to them and
 * other code reacts. The active flag and an in-progress flag are held locally per card and shared
 * with the toggle click handler and toggle icon. Inactive cards are drawn with lower alpha
 * throughout.
 */
package fi.belsanor.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.PushPin
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import java.util.Locale

/**
 * Holds the whole list plus the caller-owned states, so one instance can be reused for every index
 * of a lazy list.
 */
class AdminAnnouncementsItem(
    private val items: List<JsonObject>,
    private val scope: CoroutineScope,
    private val editingId: androidx.compose.runtime.MutableState<String?>,
    private val title: androidx.compose.runtime.MutableState<String>,
    private val body: androidx.compose.runtime.MutableState<String>,
    private val type: androidx.compose.runtime.MutableState<String>,
    private val audience: androidx.compose.runtime.MutableState<String>,
    private val pinned: androidx.compose.runtime.MutableState<Boolean>,
    private val startDate: androidx.compose.runtime.MutableState<String?>,
    private val endDate: androidx.compose.runtime.MutableState<String?>,
    private val showPreview: androidx.compose.runtime.MutableState<Boolean>,
    private val toast: androidx.compose.runtime.MutableState<String?>,
    private val isFi: Boolean,
    private val deleteTarget: androidx.compose.runtime.MutableState<JsonObject?>
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, idx: Int) {
        // Throws IndexOutOfBoundsException if idx is outside the list.
        val item = items[idx]
        // The safe cast plus contentOrNull means a missing key, a JSON null, an object or an array
        // all fall back to the default, here an empty id.
        val id = (item["id"] as? JsonPrimitive)?.contentOrNull ?: ""
        val annTitle = (item["title"] as? JsonPrimitive)?.contentOrNull ?: ""
        // "content" wins over "body"; for {"body":"Hi"} the result is "Hi", and with neither key
        // it is "".
        val annBody = (item["content"] as? JsonPrimitive)?.contentOrNull
            ?: (item["body"] as? JsonPrimitive)?.contentOrNull
            ?: ""
        val annType = (item["type"] as? JsonPrimitive)?.contentOrNull ?: "info"
        // booleanOrNull yields null for text that is not a boolean, so a value such as "yes" ends
        // up false here.
        val annPinned = (item["pinned"] as? JsonPrimitive)?.booleanOrNull ?: false
        val annAudience = (item["audience"] as? JsonPrimitive)?.contentOrNull ?: "all"
        val annStartDate = (item["startDate"] as? JsonPrimitive)?.contentOrNull
        val annEndDate = (item["endDate"] as? JsonPrimitive)?.contentOrNull
        // An announcement with no "active" field is treated as active.
        val annActive = (item["active"] as? JsonPrimitive)?.booleanOrNull ?: true

        // Keyed on id and the parsed active value, so a refreshed item with a different active
        // value resets the local flag, while a local flip survives recompositions that bring the
        // same data.
        val activeState = remember(id, annActive) { mutableStateOf(annActive) }
        // Not keyed, so this flag keeps its value when the item's fields change.
        val togglingState = remember { mutableStateOf(false) }
        // Delegated reads are for drawing; the click handler and toggle icon get the MutableState
        // objects themselves so they can write them.
        val active by activeState
        val toggling by togglingState

        // Accent stripe colour by announcement type
        val accentColor = when (annType.lowercase(Locale.ROOT)) {
            "urgent" -> Color(0xFFEF4444)
            "event" -> Color(0xFF8B5CF6)
            "warning" -> Color(0xFFF59E0B)
            else -> Color(0xFF3B82F6)
        }

        // Inactive cards use the lower surface container colour so they stand back from active
        // ones.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(
                    if (active) MaterialTheme.colorScheme.surfaceContainerLow
                    else MaterialTheme.colorScheme.surfaceContainerLowest
                )
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Row(verticalAlignment = Alignment.Top) {
                // A 4 by 42 dp stripe in the type colour, faded to 35% alpha when inactive.
                Box(
                    Modifier
                        .padding(top = 2.dp)
                        .size(4.dp, 42.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(accentColor.copy(alpha = if (active) 1f else 0.35f))
                )
                Spacer(Modifier.width(12.dp))
                // weight(1f) gives the text column all width left after the stripe and the button
                // row, so the buttons keep their size.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(3.dp)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The pin icon has a null content description, so only the title is
                        // announced to accessibility services.
                        if (annPinned) {
                            Icon(
                                Icons.Outlined.PushPin,
                                contentDescription = null,
                                modifier = Modifier.size(11.dp),
                                tint = MaterialTheme.colorScheme.primary
                            )
                            Spacer(Modifier.width(3.dp))
                        }
                        Text(
                            annTitle,
                            color = MaterialTheme.colorScheme.onSurface.copy(alpha = if (active) 1f else 0.5f),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                    // Blank bodies are skipped; others are cut to 100 characters first and then to
                    // at most 2 lines.
                    if (annBody.isNotBlank()) {
                        Text(
                            annBody.take(100),
                            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = if (!active) 0.5f else 1f),
                            fontSize = 11.sp,
                            maxLines = 2
                        )
                    }
                    // The chip row appears only when at least one date exists or the audience is
                    // not "all".
                    if (annStartDate != null || annEndDate != null || annAudience != "all") {
                        Row(horizontalArrangement = Arrangement.spacedBy(5.dp)) {
                            if (annStartDate != null || annEndDate != null) {
                                Box(
                                    Modifier
                                        .clip(RoundedCornerShape(5.dp))
                                        .background(MaterialTheme.colorScheme.surfaceContainerHigh)
                                        .padding(horizontal = 5.dp, vertical = 2.dp)
                                ) {
                                    // Only present dates are joined: start "A" and end "B" show "A
                                    // → B", while a lone end date shows just "B" with no arrow.
                                    Text(
                                        listOfNotNull(annStartDate, annEndDate).joinToString(" \u2192 "),
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        fontSize = 10.sp
                                    )
                                }
                            }
                            // The comparison with "all" is case-sensitive, so an audience of "All"
                            // still gets a chip.
                            if (annAudience != "all") {
                                Box(
                                    Modifier
                                        .clip(RoundedCornerShape(5.dp))
                                        .background(MaterialTheme.colorScheme.primaryContainer)
                                        .padding(horizontal = 5.dp, vertical = 2.dp)
                                ) {
                                    Text(
                                        annAudience,
                                        color = MaterialTheme.colorScheme.primary,
                                        fontSize = 10.sp
                                    )
                                }
                            }
                        }
                    }
                }
                Row {
                    // Disabled while toggling is true, so a second tap cannot start another toggle
                    // for this card until the flag is cleared.
                    IconButton(
                        onClick = { adminAnnouncementToggleClick(scope, togglingState, id, activeState) },
                        modifier = Modifier.size(32.dp).semantics {
                            // The spoken label names the action the tap would take, Hide for an
                            // active item and Show for an inactive one, in Finnish when isFi is
                            // set.
                            contentDescription = if (active) (if (isFi) "Piilota" else "Hide") else (if (isFi) "Näytä" else "Show")
                        },
                        enabled = !toggling
                    ) {
                        // Gets the same two state objects as the click handler, so the icon
                        // follows whatever that handler writes.
                        AdminAnnouncementToggleIcon(togglingState, activeState)
                    }
                    // Loads this item into the shared editor state. Absent dates stay null ("no
                    // date"), and the preview and toast are cleared. The active flag is not copied.
                    IconButton(
                        onClick = {
                            editingId.value = id
                            title.value = annTitle
                            body.value = annBody
                            type.value = annType
                            audience.value = annAudience
                            pinned.value = annPinned
                            startDate.value = annStartDate
                            endDate.value = annEndDate
                            showPreview.value = false
                            toast.value = null
                        },
                        modifier = Modifier.size(32.dp)
                    ) {
                        // Only the label is localised; the icon is the same in both languages.
                        Icon(
                            Icons.Outlined.Edit,
                            contentDescription = if (isFi) "Muokkaa" else "Edit",
                            modifier = Modifier.size(16.dp)
                        )
                    }
                    // Stores the whole JSON object rather than just the id, so whoever reads
                    // deleteTarget has every field of the item.
                    IconButton(
                        onClick = { deleteTarget.value = item },
                        modifier = Modifier.size(32.dp)
                    ) {
                        Icon(
                            Icons.Outlined.Delete,
                            contentDescription = if (isFi) "Poista" else "Delete",
                            modifier = Modifier.size(16.dp),
                            tint = MaterialTheme.colorScheme.error
                        )
                    }
                }
            }
        }
    }
}
