/*
 * Fills a lazy row with four fixed chips, each bound to the shared source-filter state. Clicking a
 * chip stores that chip's key, and the first chip stores null.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Renders the source-filter chip row (All / Web / Android / Server). */
internal class SourceFilterChips(
    private val isFi: Boolean,
    private val sourceFilter: MutableState<String?>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        val options = listOf<Pair<String?, String>>(
            null to (if (isFi) "Kaikki" else "All"),
            "web" to "Web",
            "android" to "Android",
            "server" to "Server",
        )
        lazyRow.items(
            options.size,
            key = null,
            contentType = SourceItemContentTypeAt(NullSourceItemContentType, options),
        ) { idx ->
            val (key, label) = options[idx]
            // Selection is recomputed from state on each composition, so only the chip whose key
            // equals the stored value shows as selected.
            val selected = sourceFilter.value == key
            // Remembered per chip key, so each chip keeps a stable click lambda across
            // recompositions.
            val onClick = remember(key) { { sourceFilter.value = key } }
            Chip(selected, label, onClick)
        }
    }
}
