/*
 * Builds the scrolling content of the home screen as a lazy column. Three fixed items come first:
 * a greeting block, a loading block and an offline banner. After them, the sections of the current
 * home layout follow in the order they are stored, and each visible section adds zero or more list
 * items. The same MutableState holders, the coroutine scope and the context are handed down to the
 * child composables, and the caller supplies the navigation callbacks. A bottom spacer is always
 * the last item.
 */
package fi.belsanor.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

@Composable
@Suppress("LongParameterList")
internal fun BoxScope.HomeScreenPullContent(
    upcoming: List<HomeTimetableLesson>,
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
    nextLesson: MutableState<HomeTimetableLesson?>,
    homeLayout: MutableState<HomeLayout>,
    onOpenRooms: () -> Unit,
    onOpenBuildings: () -> Unit,
    onOpenTimetable: () -> Unit,
    onOpenLunch: () -> Unit,
    onOpenAnnouncements: () -> Unit,
) {
    // Each block below is its own list item rather than a nested child, so the 16dp spacing
    // applies between every pair of items.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        item {
            // Gets almost every state holder plus the scope and context, so anything it does with
            // them works on the same state the rest of the list reads.
            HomeScreenGreetingBlock(
                lang,
                greetingTime,
                apiOk,
                refreshing,
                scope,
                loading,
                ctx,
                rooms,
                buildings,
                announcementCount,
                recentAnnouncements,
                hasWilmaSetup,
                todaySchedule,
                tomorrowSchedule,
                currentLesson,
                nextLesson,
            )
        }
        item {
            // Only the loading flag is passed in, so whether this item shows anything depends on
            // that flag alone.
            HomeScreenLoadingBlock(loading)
        }
        item {
            // This item is always added, whatever the layout. It gets the same holders as the
            // greeting block, with lang passed last instead of first.
            HomeScreenOfflineBanner(
                apiOk,
                loading,
                refreshing,
                scope,
                ctx,
                rooms,
                buildings,
                announcementCount,
                recentAnnouncements,
                hasWilmaSetup,
                todaySchedule,
                tomorrowSchedule,
                currentLesson,
                nextLesson,
                lang,
            )
        }

        // Timetable is set up but no lessons remain today
        val noUpcoming = hasWilmaSetup.value && upcoming.isEmpty()
        // The order of the layout's sections sets the on-screen order. A pair such as
        // (TODAY_SCHEDULE, false) adds no items. noUpcoming is computed once before this loop, so
        // every section reads the same value.
        for ((section, visible) in homeLayout.value.sections) {
            if (!visible) continue
            when (section) {
                HomeSection.QUICK_ACTIONS -> item {
                    HomeScreenQuickChipsContent(
                        lang = lang,
                        onOpenRooms = onOpenRooms,
                        onOpenBuildings = onOpenBuildings,
                        onOpenTimetable = onOpenTimetable,
                        onOpenLunch = onOpenLunch,
                        onOpenAnnouncements = onOpenAnnouncements,
                    )
                }

                // This is called straight in the list scope rather than wrapped in item, so
                // whatever items it adds come from its own code.
                HomeSection.LESSON_STATUS -> CurrentLessonItem(
                        lang,
                        onOpenTimetable,
                        onOpenBuildings,
                        currentLesson,
                        nextLesson,
                        hasWilmaSetup,
                    )

                // A label and a schedule are shown only for two or more upcoming lessons. With one
                // lesson, nothing is added here. With three lessons, two items are added.
                HomeSection.TODAY_SCHEDULE -> if (upcoming.size > 1) {
                    item {
                        RestOfDayLabel(lang)
                    }
                    item {
                        UpcomingSchedule(upcoming, lang, onOpenTimetable, currentLesson)
                    }
                }

                // There is no else branch, so when today still has lessons nothing is added.
                // noUpcoming already requires hasWilmaSetup, so the hint shows whenever nothing
                // remains today and tomorrow is empty.
                HomeSection.TOMORROW_PREVIEW -> when {
                    noUpcoming && tomorrowSchedule.value.isNotEmpty() -> {
                        item { TomorrowLabel(lang) }
                        item {
                            TomorrowSchedule(lang, onOpenTimetable, tomorrowSchedule)
                        }
                    }
                    noUpcoming && hasWilmaSetup.value -> item {
                        WilmaSetupHint(lang)
                    }
                }

                // Both items are added whenever the section is visible, even while the counts are
                // still null.
                HomeSection.CAMPUS_STATS -> {
                    item {
                        CampusStatsHeader(lang)
                    }
                    item {
                        CampusStats(
                            lang = lang,
                            onOpenRooms = onOpenRooms,
                            onOpenBuildings = onOpenBuildings,
                            onOpenAnnouncements = onOpenAnnouncements,
                            rooms = rooms,
                            buildings = buildings,
                            announcementCount = announcementCount,
                        )
                    }
                }

                // Adds a header and one item per announcement. Three announcements give four
                // items, and an empty list gives none.
                HomeSection.ANNOUNCEMENTS -> if (recentAnnouncements.value.isNotEmpty()) {
                    item {
                        AnnouncementsRow(lang, onOpenAnnouncements)
                    }
                    items(recentAnnouncements.value) { ann ->
                        AnnouncementPreview(ann, onOpenAnnouncements)
                    }
                }

                else -> Unit
            }
        }

        // This is appended after the loop, so it stays last however the sections are ordered or
        // hidden.
        item(content = HomeScreenIcons.bottomSpacer)
    }
}
