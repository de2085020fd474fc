/*
 * Builds the items of a lazy column for the calendar connection screen, choosing which rows appear
 * from the connected flag and the shared mutable states. Rows keep a fixed order: header, success
 * row, optional instructions, URL field, error, connect button and privacy note. The same state
 * holders are passed down to the item composables and to connect. Every visible string is picked
 * between Finnish and English by whether lang equals "fi".
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Implements the LazyListScope function type, so an instance can be handed directly to a lazy
 * column as its content, with every value captured when it is constructed.
 */
internal class WilmaConnectLazyListContent(
    private val connected: Boolean,
    private val lang: String,
    private val successStats: MutableState<Pair<Int, Int>?>,
    private val syncing: MutableState<Boolean>,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val url: MutableState<String>,
    private val error: MutableState<String?>,
    private val ctx: android.content.Context,
    private val onImported: () -> Unit,
    private val storedUrl: MutableState<String>,
    private val showInstructions: MutableState<Boolean>,
) : (androidx.compose.foundation.lazy.LazyListScope) -> Unit {
    override fun invoke(lazyColumn: androidx.compose.foundation.lazy.LazyListScope) {
        // ── Header ────────────────────────────────────────────────────────────
        lazyColumn.item {
            WilmaConnectHeaderItem(lang)
        }

        // ── Connected state ───────────────────────────────────────────────────
        if (connected) {
            lazyColumn.item {
                WilmaConnectSuccessItem(lang, successStats, syncing, scope, url, error, ctx, onImported, storedUrl, showInstructions)
            }
        }

        // ── Instructions section ──────────────────────────────────────────────
        if (showInstructions.value) {
            lazyColumn.item {
                WilmaConnectInstructionsItem(lang)
            }
        }

        // ── URL input ─────────────────────────────────────────────────────────
        lazyColumn.item {
            WilmaConnectUrlFieldItem(url, error, syncing, showInstructions, lang)
        }

        // ── Error ─────────────────────────────────────────────────────────────
        if (error.value != null) {
            lazyColumn.item {
                WilmaConnectErrorItem(lang, error)
            }
        }

        // ── Connect / reconnect button ────────────────────────────────────────
        if (!connected || error.value != null) {
            lazyColumn.item {
                // The button is disabled while a sync is running or when the URL is blank after
                // trimming. For example, an input of only spaces gives enabled=false.
                Button(
                    onClick = {
                        connect(lang, scope, url, error, syncing, ctx, onImported, storedUrl, successStats)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    enabled = !syncing.value && url.value.trim().isNotBlank(),
                    shape = RoundedCornerShape(14.dp),
                ) {
                    // While syncing, a small spinner and a spacer are placed before the label.
                    if (syncing.value) {
                        CircularProgressIndicator(
                            Modifier.size(18.dp),
                            color = MaterialTheme.colorScheme.onPrimary,
                            strokeWidth = 2.dp,
                        )
                        Spacer(Modifier.width(8.dp))
                    }
                    // The label is checked in priority order: the syncing text first, then the
                    // reconnect text when connected, and otherwise the initial connect text.
                    Text(
                        if (syncing.value) {
                            if (lang == "fi") "Yhdistetään…" else "Connecting…"
                        } else if (connected) {
                            if (lang == "fi") "Yhdistä uudelleen" else "Reconnect"
                        } else {
                            if (lang == "fi") "Yhdistä kalenteri" else "Connect calendar"
                        },
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }

        // ── Privacy note ──────────────────────────────────────────────────────
        lazyColumn.item {
            // The privacy note is added unconditionally, so it is the last item in every state.
            Text(
                if (lang == "fi") "Kalenteri-URL tallennetaan vain tälle laitteelle. Sitä ei jaeta eikä kirjata lokiin."
                else "Your calendar URL is stored only on this device. It is never shared or logged.",
                Modifier.fillMaxWidth().padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 8.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 11.sp,
            )
        }
    }
}
