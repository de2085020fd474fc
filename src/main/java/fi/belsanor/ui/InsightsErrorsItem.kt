/*
 * Renders one error group as a tappable card in a lazy list, with a count badge, the message and a
 * metadata line always visible. The card is chosen by the index passed to invoke. A MutableState
 * shared by all cards holds the id of the open group. Because it holds a single id, at most one
 * card in the list is expanded at a time. The isFi flag switches every fixed label between Finnish
 * and English.
 */
package fi.belsanor.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * One error group rendered as an item in the errors `LazyColumn`. Tap to expand:
 * full wrapped message, page URL + first-seen, the full stack trace in a mono block,
 * and a button that copies the error details.
 */
internal class InsightsErrorsItem(
    private val items: List<ErrorGroup>,
    private val openState: MutableState<String?>,
    private val isFi: Boolean,
    private val ctx: Context,
) {
    /**
     * The lazy list calls this once per index, so i must be a valid index into items or the lookup
     * throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val e = items[i]
        // A card is open only when the shared id equals this group's id, so a null state means
        // every card is collapsed.
        val open = openState.value == e.id
        // Tapping the open card writes null and collapses it. Tapping a closed card writes its id,
        // which also collapses whichever card was open before.
        Column(
            Modifier
                .fillMaxWidth()
                .clip(CardShape)
                .background(MaterialTheme.colorScheme.surfaceContainerLow)
                .clickable(onClick = ErrorGroupToggleAction(open, e, openState))
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Count badge; the message column wraps beside it.
                Box(
                    Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .background(MaterialTheme.colorScheme.errorContainer)
                        .padding(horizontal = 8.dp, vertical = 3.dp),
                ) {
                    Text(
                        fmt(e.count),
                        color = MaterialTheme.colorScheme.onErrorContainer,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
                // weight(1f) gives this column all the width left after the badge, so a long
                // message wraps instead of squeezing the badge.
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    // Collapsed cards cut the message at three lines with an ellipsis. When the
                    // card is open, the limit is lifted and the full text wraps.
                    Text(
                        e.message,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = if (open) Int.MAX_VALUE else 3,
                    )
                    // e.g. "NEW · WebView · v1.2 · 3 hr ago".
                    val parts = buildString {
                        if (e.isNew) append(if (isFi) "UUSI · " else "NEW · ")
                        append(e.sources)
                        // A null version drops the whole segment, separator included, giving for
                        // example "NEW · WebView · 3 hr ago".
                        e.version?.let { append(" · v").append(it) }
                        append(" · ").append(agoLabel(e.lastSeen))
                    }
                    Text(parts, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
                }
            }
            // Everything in this block is composed only for the open card.
            if (open) {
                // Expanded detail: the page URL rides with the first-seen line;
                // the stack block is always full-text.
                e.url?.let {
                    Text(
                        it,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 11.sp,
                        fontFamily = FontFamily.Monospace,
                    )
                }
                // The prefix and suffix around agoLabel's output both follow isFi, so English
                // reads "First seen: " + label + " ago".
                val firstSeen = (if (isFi) "Ensimmäinen: " else "First seen: ") +
                    agoLabel(e.firstSeen) + (if (isFi) " sitten" else " ago")
                Text(firstSeen, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
                // The full wrapped stack in a mono block.
                e.stack?.let {
                    // Text returns Unit, so this let yields a non-null value whenever stack is
                    // present. The elvis fallback therefore shows only when stack is null.
                    Text(
                        it,
                        Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(6.dp))
                            .background(MaterialTheme.colorScheme.surfaceContainerHigh)
                            .padding(8.dp),
                        fontSize = 10.sp,
                        fontFamily = FontFamily.Monospace,
                        lineHeight = 14.sp,
                    )
                } ?: Text(
                    if (isFi) "Ei stack tracea." else "No stack trace was sent.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 11.sp,
                )
                // The button handles its own click, so copying does not also toggle the card. The
                // context, the group and the language flag go straight to ErrorGroupCopyAction.
                TextButton(onClick = ErrorGroupCopyAction(e, ctx, isFi)) {
                    // The icon has no content description because the text label beside it already
                    // names the action.
                    Icon(Icons.Default.ContentCopy, contentDescription = null)
                    Spacer(Modifier.width(4.dp))
                    Text(if (isFi) "Kopioi" else "Copy details")
                }
            }
        }
    }
}
