/*
 * The invoke body here is identical to those of HomeScreenHeaderReloadAction and
 * HomeScreenResumeReloadAction, so any change to the signature of reloadHomeScreen must be applied
 * in all three classes.
 */
package fi.belsanor.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

/** Marks the screen as refreshing and reloads all home data. */
internal class HomeScreenReloadAction(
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
        // Raised synchronously before reloadHomeScreen is called, so the flag already reads true
        // when that function begins.
        refreshing.value = true
        // The same refreshing holder is passed last, after the lesson states, so reloadHomeScreen
        // gets it alongside the state it reloads.
        reloadHomeScreen(
            scope, loading, ctx,
            rooms, buildings, announcementCount, recentAnnouncements,
            apiOk, hasWilmaSetup,
            todaySchedule, tomorrowSchedule, currentLesson, nextLesson,
            refreshing
        )
    }
}
