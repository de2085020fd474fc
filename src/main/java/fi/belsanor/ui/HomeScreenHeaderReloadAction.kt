/*
 * Holds the scope, the context and every home-screen state holder. When invoked, it flags a
 * refresh as in progress and hands all of them to reloadHomeScreen, which takes the scope, loading
 * flag and context first and the refreshing flag last.
 */
package fi.belsanor.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

/** Refresh action for the greeting header; same logic as [HomeScreenReloadAction]. */
internal class HomeScreenHeaderReloadAction(
    private val refreshing: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val loading: MutableState<Boolean>,
    private val ctx: Context,
    private val rooms: MutableState<Int?>,
    private val buildings: MutableState<Int?>,
    private val announcementCount: MutableState<Int?>,
    private val recentAnnouncements: MutableState<List<JsonObject>>,
    private val apiOk: MutableState<Boolean>,
    private val hasWilmaSetup: MutableState<Boolean>,
    private val todaySchedule: MutableState<List<HomeTimetableLesson>>,
    private val tomorrowSchedule: MutableState<List<HomeTimetableLesson>>,
    private val currentLesson: MutableState<HomeTimetableLesson?>,
    private val nextLesson: MutableState<HomeTimetableLesson?>
) : Function0<Unit> {

    override fun invoke() {
        // Set before reloadHomeScreen runs, so anything observing refreshing sees true as soon as
        // the call begins.
        refreshing.value = true
        // Argument order must match the parameter list of reloadHomeScreen; refreshing goes last,
        // not beside loading, and the four lesson states follow hasWilmaSetup.
        reloadHomeScreen(
            scope, loading, ctx,
            rooms, buildings, announcementCount, recentAnnouncements,
            apiOk, hasWilmaSetup,
            todaySchedule, tomorrowSchedule, currentLesson, nextLesson,
            refreshing
        )
    }
}
