/*
 * Runs the home dashboard. HomeScreen remembers every dashboard state and passes the states
 * themselves to action objects and to HomeScreenPullContent, which read and write them. Data
 * reloads on each resume, through a lifecycle observer, and on pull-to-refresh. reloadHomeScreen
 * launches loadHomeData, which fetches backend counts and announcements on IO. It then reads the
 * local timetable to find today's and tomorrow's lessons and the current and next one, passing
 * each result through a setter.
 */
package fi.belsanor.ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonArray
import fi.belsanor.data.Api
import java.time.LocalDateTime

/** The home dashboard: greeting, connection state, then the sections as [HomeSectionPrefs] orders them. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    onOpenFeedback: () -> Unit = HomeScreenEmptyFeedbackAction,
    onOpenNews: () -> Unit,
    onOpenBugReport: () -> Unit = HomeScreenEmptyBugReportAction,
    onOpenLunch: () -> Unit,
    onOpenTimetable: () -> Unit,
    onOpenMap: () -> Unit,
    onOpenRooms: () -> Unit,
) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val lang = LanguageState.current ?: "fi"
    // Only resumes update this, so the greeting, the clock and the upcoming filter stay as of the
    // last resume while the screen stays open.
    val greetingTime = remember { mutableStateOf(LocalDateTime.now()) }
    // Starts true, so the header reads online until the first load says otherwise; the counts
    // start null and show a dash.
    val apiOk = remember { mutableStateOf(true) }
    val loading = remember { mutableStateOf(true) }
    val refreshing = remember { mutableStateOf(false) }
    val rooms = remember { mutableStateOf<Int?>(null) }
    val buildings = remember { mutableStateOf<Int?>(null) }
    val announcementCount = remember { mutableStateOf<Int?>(null) }
    val recentAnnouncements = remember { mutableStateOf(emptyList<JsonObject>()) }
    val hasWilmaSetup = remember { mutableStateOf(false) }
    val todaySchedule = remember { mutableStateOf(emptyList<HomeTimetableLesson>()) }
    val tomorrowSchedule = remember { mutableStateOf(emptyList<HomeTimetableLesson>()) }
    val currentLesson = remember { mutableStateOf<HomeTimetableLesson?>(null) }
    val nextLesson = remember { mutableStateOf<HomeTimetableLesson?>(null) }
    // Read at first composition and again on each resume, so layout changes made elsewhere show up
    // on return.
    val homeLayout = remember { mutableStateOf(HomeSectionPrefs.load(ctx)) }
    // Minutes since midnight, e.g. 13:45 gives 825.
    val nowMins = greetingTime.value.hour * 60 + greetingTime.value.minute
    // Only lessons ending after now stay, because the comparison is strict: one ending at 13:45 is
    // dropped at exactly 825.
    val upcoming = todaySchedule.value.filter { hhmmToMins(it.endHhmm) > nowMins }

    // Each resume (the first one included) re-reads the clock and the layout, and reloads.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so a new owner gets its own observer.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                greetingTime.value = LocalDateTime.now()
                homeLayout.value = HomeSectionPrefs.load(ctx)
                HomeScreenResumeReloadAction(refreshing, scope, loading, ctx, rooms, buildings, announcementCount, recentAnnouncements,
                    apiOk, hasWilmaSetup, todaySchedule, tomorrowSchedule, currentLesson, nextLesson)()
            }
        }
        // A lifecycle that is already resumed replays its events to a newly added observer, which
        // is how the first resume reaches it.
        lifecycleOwner.lifecycle.addObserver(observer)
        // The block's last expression is the DisposableEffectResult. HomeScreenDisposable supplies
        // it from the owner and observer, and it runs when the key changes or the screen leaves
        // composition.
        HomeScreenDisposable(lifecycleOwner, observer)
    }
    Column {
        AnimatedVisibility(refreshing.value, content = HomeScreenIcons.refreshingBar)
        // The indicator follows refreshing; a pull runs a HomeScreenReloadAction over the same
        // states that resumes use.
        PullToRefreshBox(
            refreshing.value,
            onRefresh = HomeScreenReloadAction(refreshing, scope, loading, ctx, rooms, buildings, announcementCount,
                recentAnnouncements, apiOk, hasWilmaSetup, todaySchedule, tomorrowSchedule, currentLesson, nextLesson),
        ) {
            // Buildings open through onOpenMap and announcements through onOpenNews.
            HomeScreenPullContent(
                upcoming, lang, greetingTime, apiOk, refreshing, scope, loading, ctx, rooms, buildings, announcementCount,
                recentAnnouncements, hasWilmaSetup, todaySchedule, tomorrowSchedule, currentLesson, nextLesson, homeLayout,
                onOpenRooms = onOpenRooms, onOpenBuildings = onOpenMap, onOpenTimetable = onOpenTimetable,
                onOpenLunch = onOpenLunch, onOpenAnnouncements = onOpenNews,
            )
        }
    }
}

/** Launches [loadHomeData] into the states; [refreshing] ends false. */
internal fun reloadHomeScreen(
    scope: CoroutineScope, loading: MutableState<Boolean>, ctx: Context,
    rooms: MutableState<Int?>, buildings: MutableState<Int?>, announcementCount: MutableState<Int?>,
    recentAnnouncements: MutableState<List<JsonObject>>, apiOk: MutableState<Boolean>, hasWilmaSetup: MutableState<Boolean>,
    todaySchedule: MutableState<List<HomeTimetableLesson>>, tomorrowSchedule: MutableState<List<HomeTimetableLesson>>,
    currentLesson: MutableState<HomeTimetableLesson?>, nextLesson: MutableState<HomeTimetableLesson?>,
    refreshing: MutableState<Boolean>,
) {
    // Launched in the composable's scope, so leaving composition cancels the load; refreshing is
    // cleared only after loadHomeData returns.
    scope.launch {
        loadHomeData(ctx, { rooms.value = it }, { buildings.value = it }, { announcementCount.value = it }, { recentAnnouncements.value = it },
            { hasWilmaSetup.value = it }, { apiOk.value = it }, { loading.value = it }, { todaySchedule.value = it },
            { tomorrowSchedule.value = it }, { currentLesson.value = it }, { nextLesson.value = it })
        refreshing.value = false
    }
}

/**
 * Counts and the newest announcements from the backend (apiOk false when it can't be reached), and
 * today's and tomorrow's lessons of the active jakso from the timetable's store.
 */
internal suspend fun loadHomeData(
    ctx: Context, setRooms: (Int) -> Unit, setBuildings: (Int) -> Unit, setAnnouncementCount: (Int) -> Unit,
    setRecentAnnouncements: (List<JsonObject>) -> Unit, setHasWilmaSetup: (Boolean) -> Unit, setApiOk: (Boolean) -> Unit,
    setLoading: (Boolean) -> Unit, setTodaySchedule: (List<HomeTimetableLesson>) -> Unit,
    setTomorrowSchedule: (List<HomeTimetableLesson>) -> Unit, setCurrentLesson: (HomeTimetableLesson?) -> Unit,
    setNextLesson: (HomeTimetableLesson?) -> Unit,
) {
    setLoading(true)
    // Kept outside runCatching so results fetched before a failure survive. If the room count
    // arrives and the buildings call throws, rooms is still set while buildings and anns stay
    // null.
    var rooms: Int? = null
    var buildings: Int? = null
    var anns: List<JsonObject>? = null
    val ok = withContext(Dispatchers.IO) {
        // ok requires that no exception was thrown and that Api.online is true. The announcement
        // filter drops only an explicit active false; a missing or non-boolean active keeps the
        // item.
        runCatching {
            rooms = Api.get("/rooms").jsonArray.size
            buildings = fetchHomeBuildings().jsonArray.size
            // Ones the admin has hidden (active false) are left out, as on the news screen.
            anns = fetchHomeAnnouncements().jsonArray.mapNotNull { it as? JsonObject }
                .filter { a -> (a["active"] as? JsonPrimitive)?.booleanOrNull != false }
        }.isSuccess && Api.online
    }
    // Only fetched values are passed on, so after a failure the states keep what they held before
    // rather than being cleared.
    rooms?.let(setRooms)
    buildings?.let(setBuildings)
    // The preview keeps the first three in the order the backend returned them.
    anns?.let { setAnnouncementCount(it.size); setRecentAnnouncements(it.take(3)) }
    setApiOk(ok)
    // If reading jaksot or finding the active one throws, jakso becomes null, which lessonsOn
    // treats as matching every jakso.
    val (entries, jakso) = withContext(Dispatchers.IO) { loadEntries(ctx) to runCatching { activeJaksoId(loadJaksot(ctx)) }.getOrNull() }
    val now = LocalDateTime.now()
    // lessonsOn keeps the entries on that day whose jaksoId is blank, "all", or equal to the
    // active jakso; when jakso is null it keeps every jakso's entries. It sorts the result by
    // start time.
    val today = lessonsOn(entries, now.dayOfWeek.value, jakso)
    val (current, next) = currentAndNext(today, now.hour * 60 + now.minute)
    // A timetable counts as set up with a Wilma connection or with any stored entry, even when
    // today has no lessons.
    setHasWilmaSetup(wilmaConnected(ctx) || entries.isNotEmpty())
    setTodaySchedule(today.map { it.toHomeLesson() })
    // Tomorrow's day number wraps after Sunday: 7 % 7 + 1 = 1 (Monday), and Monday's 1 gives 2.
    setTomorrowSchedule(lessonsOn(entries, now.dayOfWeek.value % 7 + 1, jakso).map { it.toHomeLesson() })
    setCurrentLesson(current?.toHomeLesson())
    setNextLesson(next?.toHomeLesson())
    setLoading(false)
}

/** The lessons on [dow] (1 = Monday) in jakso [jaksoId] (null: every jakso's), earliest first. */
internal fun lessonsOn(entries: List<ScheduleEntry>, dow: Int, jaksoId: String?): List<ScheduleEntry> =
    entries.filter { it.dayOfWeek == dow && it.jaksoId.ifBlank { "all" }.let { j -> j == "all" || jaksoId == null || j == jaksoId } }
        .sortedBy { hhmmToMins(it.startHhmm) }

/**
 * Copies the six fields the home cards use into a HomeTimetableLesson.
 */
private fun ScheduleEntry.toHomeLesson() = HomeTimetableLesson(subject, startHhmm, endHhmm, roomNumber, roomId, teacher)
