/*
 * Applies a successful import. It saves the trimmed URL as both the stored URL and the current
 * input, and publishes the lesson count and matched-room count pair for display. It then sends an
 * analytics event, turns off syncing and finally calls onImported.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState
import com.posthog.PostHog

internal class WilmaConnectImportedEffect(
    private val trimmed: String,
    private val stats: Pair<Int, Int>,
    private val onImported: () -> Unit,
    private val storedUrl: MutableState<String>,
    private val url: MutableState<String>,
    private val successStats: MutableState<Pair<Int, Int>?>,
    private val syncing: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        storedUrl.value = trimmed
        url.value = trimmed
        successStats.value = stats

        // Analytics failures must not block the import
        runCatching {
            PostHog.capture(
                "wilma_calendar_imported",
                properties = mapOf(
                    "lesson_count" to stats.first,
                    "matched_room_count" to stats.second,
                ),
            )
        }

        // Syncing is cleared before onImported runs, so the callback runs after the idle state has
        // been set.
        syncing.value = false
        onImported()
    }
}
