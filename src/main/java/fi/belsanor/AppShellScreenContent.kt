/*
 * Turns a route key into the screen to draw, wiring each screen's callbacks to write the shared
 * MutableState holders passed in the constructor. The class keeps no state of its own, so
 * navigation happens only by writing these holders. Setting subScreenState to a key opens that
 * screen, and setting it to null closes it. Jumping to a top-level tab sets selectedTabState and
 * usually clears subScreenState too. Opening the map also sets mapMountedState to true.
 */
package fi.belsanor

import android.content.Context
import android.content.Intent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import fi.belsanor.ui.AdminPanelScreen
import fi.belsanor.ui.AnnouncementsScreen
import fi.belsanor.ui.BeaconScreen
import fi.belsanor.ui.BugReportScreen
import fi.belsanor.ui.ChangelogScreen
import fi.belsanor.ui.FeedbackScreen
import fi.belsanor.ui.HomeScreen
import fi.belsanor.ui.HomeSectionsScreen
import fi.belsanor.ui.LogsScreen
import fi.belsanor.ui.LunchScreen
import fi.belsanor.ui.RoomFinderScreen
import fi.belsanor.ui.SettingsScreen
import fi.belsanor.ui.TimetableScreen
import fi.belsanor.ui.WilmaConnectScreen

/**
 * Content of the shell's animated screen switcher: renders the screen for the
 * given route key. Unknown keys render nothing.
 */
internal class AppShellScreenContent(
    private val subScreenState: MutableState<String?>,
    private val selectedTabState: MutableState<String>,
    private val mapMountedState: MutableState<Boolean>,
    private val ctx: Context,
    private val isAdminState: MutableState<Boolean>,
    private val showLoginState: MutableState<Boolean>,
    private val onboardingDoneState: MutableState<Boolean>,
) {
/**
 * A lambda field rather than a function, so it is built once per instance and captures the state
 * holders; values such as isAdminState.value are read inside it on each call.
 */
val content: @Composable AnimatedContentScope.(String) -> Unit = { screen ->
    when (screen) {
        "home"    -> {
            // Each tab jump sets the tab and clears subScreenState, so choosing "lunch" while
            // "feedback" is open lands on the lunch tab. Only onOpenMap sets mapMountedState, and
            // nothing in this class sets it back to false.
            HomeScreen(
                onOpenFeedback = { subScreenState.value = "feedback" },
                onOpenNews = { subScreenState.value = "news" },
                onOpenBugReport = { subScreenState.value = "bugreport" },
                onOpenLunch = { selectedTabState.value = "lunch"; subScreenState.value = null },
                onOpenTimetable = { selectedTabState.value = "timetable"; subScreenState.value = null },
                onOpenMap = { selectedTabState.value = "map"; subScreenState.value = null; mapMountedState.value = true },
                onOpenRooms = { selectedTabState.value = "rooms"; subScreenState.value = null }
            )
        }
        "settings" -> {
            // Settings mixes inline lambdas with named callback objects built from the same
            // holders; onOpenSupport leaves this shell by starting SettingsActivity from ctx.
            SettingsScreen(
                onOpenSupport = { ctx.startActivity(Intent(ctx, SettingsActivity::class.java)) },
                onOpenLogin = ShowLogin(showLoginState),
                onBack = ClearSubScreenFromSettings(subScreenState),
                onBackToDesync = {
                    selectedTabState.value = "desync"
                    subScreenState.value = null
                },
                onOpenOnboarding = MarkOnboardingNotDone(onboardingDoneState),
                onOpenUpdates = OpenChangelog(subScreenState),
                onOpenHomeSections = OpenHomeSections(subScreenState),
                onOpenLogs = OpenLogs(subScreenState),
                onOpenBeaconCapture = OpenBeaconCapture(subScreenState),
                onOpenFeedback = OpenFeedback(subScreenState),
                onOpenBugReport = OpenBugReport(subScreenState),
                onOpenAdmin = OpenAdmin(selectedTabState, subScreenState),
                onSignOut = SignOut(ctx, selectedTabState),
            )
        }
        "bugreport" -> {
            // Each of these detail screens closes only by clearing subScreenState, leaving
            // selectedTabState as it was.
            BugReportScreen(onBack = { subScreenState.value = null })
        }
        "feedback" -> {
            FeedbackScreen(onBack = { subScreenState.value = null })
        }
        "changelog" -> {
            ChangelogScreen(onBack = { subScreenState.value = null })
        }
        "logs" -> {
            LogsScreen(onBack = { subScreenState.value = null })
        }
        "news"    -> AnnouncementsScreen()
        "lunch"   -> LunchScreen()
        "timetable" -> {
            // Room navigation is given the map-mounted holder as well as the tab and sub-screen
            // holders, while back only clears the sub-screen.
            TimetableScreen(
                onNavigateToRoom = OpenRoomOnMap(selectedTabState, subScreenState, mapMountedState),
                onOpenWilmaConnect = OpenWilmaConnect(subScreenState),
                onBack = { subScreenState.value = null }
            )
        }
        "admin" -> {
            // With isAdminState false the "admin" key draws nothing, the same as an unknown key.
            if (isAdminState.value) {
                // These callbacks change only selectedTabState, unlike home's tab jumps, so any
                // open sub-screen value stays set.
                AdminPanelScreen(
                    onOpenRoomFinder = { selectedTabState.value = "rooms" },
                    onBack = { selectedTabState.value = "home" },
                    onSessionExpired = ClearSession(ctx),
                    onOpenBeaconCapture = OpenBeaconCapture(subScreenState),
                )
            }
        }
        "rooms" -> {
            // Same three writes as home's onOpenMap in a different order; all run in one callback.
            RoomFinderScreen(
                onNavigateToMap = { subScreenState.value = null; selectedTabState.value = "map"; mapMountedState.value = true }
            )
        }
        "homeSections" -> {
            HomeSectionsScreen(onBack = CloseHomeSections(subScreenState))
        }
        "wilmaConnect" -> {
            // On success DesyncActivity is started before the sub-screen is cleared, so this shell
            // shows the tab, not the connect screen, afterwards.
            WilmaConnectScreen(
                onBack = { subScreenState.value = null },
                onSuccess = {
                    ctx.startActivity(android.content.Intent(ctx, fi.belsanor.DesyncActivity::class.java))
                    subScreenState.value = null
                }
            )
        }
        "beaconCapture" -> {
            // No back callback is passed here, so this screen is closed only when other code
            // clears subScreenState.
            BeaconScreen()
        }
        else -> {}
    }
}

}
