/*
 * Builds the app's top-level Compose frame around remembered state: the selected tab key, an
 * optional sub-screen key that covers it, whether the map has been mounted, and the admin, login
 * and onboarding flags. The route shown is the sub-screen when one is set, otherwise the tab.
 * Startup goes in a fixed order: the loading screen, then onboarding, then the scaffold. Each step
 * returns early until its callback flips its flag. Admin state follows Api.adminToken, and a
 * pending alert id from a notification switches to the admin tab.
 */
package fi.belsanor

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AdminPanelSettings
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Map
import androidx.compose.material.icons.outlined.MeetingRoom
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import fi.belsanor.data.Api
import fi.belsanor.ui.AdminPanelNav
import fi.belsanor.ui.LanguageState
import fi.belsanor.ui.LoadingScreen
import fi.belsanor.ui.LoginScreen
import fi.belsanor.ui.MapScreen
import fi.belsanor.ui.OnboardingScreen
import fi.belsanor.ui.PostSetupWalkthrough
import fi.belsanor.ui.isOnboardingDone

/**
 * The key is the route string stored in selectedTab and compared with route; fi and en are the two
 * label texts.
 */
private class ShellTab(val key: String, val fi: String, val en: String, val icon: ImageVector)

/**
 * Shown to everyone in this order; the admin tab is appended only while isAdmin is true.
 */
private val shellTabs = listOf(
    ShellTab("home", "Koti", "Home", Icons.Outlined.Home),
    ShellTab("timetable", "Lukkari", "Timetable", Icons.Outlined.CalendarMonth),
    ShellTab("map", "Kartta", "Map", Icons.Outlined.Map),
    ShellTab("rooms", "Luokat", "Rooms", Icons.Outlined.MeetingRoom),
    ShellTab("settings", "Asetukset", "Settings", Icons.Outlined.Settings),
)

private val adminTab = ShellTab("admin", "Ylläpito", "Admin", Icons.Outlined.AdminPanelSettings)

/**
 * The app's frame: the splash first, then the screen for the open sub-screen or the selected tab
 * above a bottom navigation bar. The map stays mounted once opened, so it keeps its camera.
 */
@Composable
fun AppShell() {
    val ctx = LocalContext.current
    val selectedTab = remember { AppShellSelectedTab() }
    val subScreen = remember { AppShellSubScreen() }
    val mapMounted = remember { AppShellMapMounted() }
    /**
     * Starts from the token Session restored; the signedIn effect below keeps it in step
     * afterwards.
     */
    val isAdmin = remember { mutableStateOf(Api.adminToken != null) }
    val showLogin = remember { mutableStateOf(false) }
    val onboardingDone = remember { mutableStateOf(isOnboardingDone(ctx)) }
    /**
     * Each new AppShell starts on the loading screen until LoadingScreen calls onFinished.
     */
    val loading = remember { mutableStateOf(true) }
    val fi = LanguageState.current == "fi"

    val notifPermission = rememberLauncherForActivityResult(RequestPermission(), AppShellNotifPermResult)
    /**
     * Runs once when the shell first composes: on API 33+ it asks for POST_NOTIFICATIONS unless
     * already granted, and below 33 it asks nothing. The answer is ignored, so a denial only stops
     * notifications from showing.
     */
    LaunchedEffect(Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED) {
            notifPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
    /**
     * Back is intercepted only while a sub-screen is open; with none open, back reaches the system
     * as usual.
     */
    BackHandler(subScreen.value != null, ClearSubScreenOnBack(subScreen))
    // The admin entry follows the session: sign-in, sign-out and an expired session all change it.
    val signedIn = Api.adminToken != null
    /**
     * Reading adminToken, a snapshot state, recomposes the shell when it changes, and keying on
     * signedIn reruns this once per change. A signed-out user left on the admin tab is moved to
     * home, because that tab leaves the bar.
     */
    LaunchedEffect(signedIn) {
        isAdmin.value = signedIn
        if (!signedIn && selectedTab.value == "admin") selectedTab.value = "home"
    }
    // A tapped alert notification opens the admin panel, which then shows that alert.
    LaunchedEffect(AdminPanelNav.pendingAlertId, signedIn) { if (signedIn && AdminPanelNav.pendingAlertId != null) { subScreen.value = null; selectedTab.value = "admin" } }

    /**
     * These effects are declared above the early returns, so the permission prompt and the admin
     * sync run even during the loading and onboarding screens.
     */
    if (loading.value) {
        LoadingScreen(onFinished = { loading.value = false })
        return
    }
    if (!onboardingDone.value) {
        OnboardingScreen(onDone = { onboardingDone.value = true })
        return
    }
    /**
     * Remembered without keys, so it is built once and given the state holders themselves rather
     * than their current values.
     */
    val screenContent = remember {
        AppShellScreenContent(subScreen, selectedTab, mapMounted, ctx, isAdmin, showLogin, onboardingDone)
    }
    /**
     * Example: with selectedTab "map" and subScreen "x", route is "x", so no bar item is
     * highlighted and the map box shrinks to zero size.
     */
    val route = subScreen.value ?: selectedTab.value
    Scaffold(
        bottomBar = {
            NavigationBar {
                for (tab in if (isAdmin.value) shellTabs + adminTab else shellTabs) {
                    // A tap always closes the sub-screen first, so tapping the current tab from a
                    // sub-screen goes back to that tab. The first tap on map sets mapMounted,
                    // which nothing here resets.
                    NavigationBarItem(
                        selected = route == tab.key,
                        onClick = {
                            subScreen.value = null
                            selectedTab.value = tab.key
                            if (tab.key == "map") mapMounted.value = true
                        },
                        icon = { Icon(tab.icon, contentDescription = null) },
                        label = { Text(if (fi) tab.fi else tab.en, maxLines = 1) },
                    )
                }
            }
        }
    ) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) {
            // Once mounted, MapScreen stays in the tree on every route, shrunk to zero size when
            // it isn't shown, so its state survives tab switches.
            if (mapMounted.value) {
                Box(if (route == "map") Modifier.fillMaxSize() else Modifier.size(0.dp)) { MapScreen() }
            }
            // Animates between screens whenever the route string changes.
            AnimatedContent(route, label = "screen", content = screenContent.content)
        }
    }
    PostSetupWalkthrough()
    /**
     * A successful login sets isAdmin directly; the signedIn effect then keeps it tied to
     * Api.adminToken.
     */
    if (showLogin.value) {
        LoginScreen(onDismiss = { showLogin.value = false }, onSuccess = { isAdmin.value = true; showLogin.value = false })
    }
}
