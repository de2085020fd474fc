/*
 * Renders the greeting header inside a lazy list item from the current greeting time and API
 * status. It also builds the header's reload callback from every home-screen state holder it
 * receives, so a refresh started from the header writes into the same MutableState objects the
 * caller passed in.
 */
package fi.belsanor.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

@Composable
internal fun LazyItemScope.HomeScreenGreetingBlock(
    lang: String,
    greetingTime: MutableState<LocalDateTime>,
    apiOk: MutableState<Boolean>,
    refreshing: MutableState<Boolean>,
    scope: CoroutineScope,
    loading: MutableState<Boolean>,
    ctx: Context,
    rooms: MutableState<Int?>,
    buildings: MutableState<Int?>,
    announcementCount: MutableState<Int?>,
    recentAnnouncements: MutableState<List<JsonObject>>,
    hasWilmaSetup: MutableState<Boolean>,
    todaySchedule: MutableState<List<HomeTimetableLesson>>,
    tomorrowSchedule: MutableState<List<HomeTimetableLesson>>,
    currentLesson: MutableState<HomeTimetableLesson?>,
    nextLesson: MutableState<HomeTimetableLesson?>
) {
    // Reading .value here subscribes this composable to greetingTime and apiOk, so it recomposes
    // when either changes; each recomposition builds a new HomeScreenHeaderReloadAction that holds
    // references to the same state objects.
    GreetingHeader(
        greetingTime.value,
        apiOk.value,
        lang,
        HomeScreenHeaderReloadAction(
            refreshing, scope, loading, ctx,
            rooms, buildings, announcementCount, recentAnnouncements,
            apiOk, hasWilmaSetup,
            todaySchedule, tomorrowSchedule, currentLesson, nextLesson,
        ),
    )
}
