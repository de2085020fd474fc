/*
 * Reload callback whose invoke sets the refreshing flag and then calls reloadHomeScreen with its
 * twelve state holders plus scope and context, in the same order as HomeScreenReloadAction.
 */
package fi.belsanor.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

/**
 * Every constructor argument is stored unchanged and the class keeps no other state, so repeated
 * invocations reuse the same holders.
 */
internal class HomeScreenResumeReloadAction(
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
        // Setting refreshing first means the flag reads true before reloadHomeScreen begins.
        refreshing.value = true
        reloadHomeScreen(
            scope, loading, ctx,
            rooms, buildings, announcementCount, recentAnnouncements,
            apiOk, hasWilmaSetup,
            todaySchedule, tomorrowSchedule, currentLesson, nextLesson,
            refreshing
        )
    }
}
