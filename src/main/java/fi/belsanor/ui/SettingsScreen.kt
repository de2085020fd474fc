/*
 * Settings screen that seeds remembered state and passes it into SettingsScreenLazyContent, which
 * builds the list. The state comes from shared preferences, DiskCache, the notification manager,
 * ThemeState and DynamicColorState. An inline name editor sits above the list while editingName is
 * true. Two AlertDialogs can overlay the screen: the reset-all confirmation, driven by
 * showResetAllConfirm, and an easter-egg notice, driven by activeEgg.
 */
package fi.belsanor.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import fi.belsanor.data.DiskCache

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    onOpenSupport: () -> Unit,
    onOpenLogin: () -> Unit,
    onBack: () -> Unit,
    onBackToDesync: () -> Unit,
    onOpenOnboarding: () -> Unit,
    onOpenUpdates: () -> Unit,
    onOpenHomeSections: () -> Unit,
    onOpenLogs: () -> Unit,
    onOpenBeaconCapture: () -> Unit,
    onOpenFeedback: () -> Unit,
    onOpenBugReport: () -> Unit,
    onOpenAdmin: () -> Unit,
    onSignOut: () -> Unit,
) {
    val ctx = LocalContext.current
    // A null language gives English here, because only an exact "fi" counts as Finnish.
    // RoomFinderScreen treats null as Finnish instead.
    val isFi = LanguageState.current == "fi"
    // The preferences are fetched once per entry into composition. eggsFound is seeded from
    // "easter_eggs_found", defaulting to 0.
    val prefs = remember { ctx.getSharedPreferences("ksyk_prefs", Context.MODE_PRIVATE) }
    val scope = rememberCoroutineScope()
    val userName = remember { mutableStateOf(loadUserName(ctx)) }
    val editingName = remember { mutableStateOf(false) }
    val themeMode = remember { mutableStateOf(ThemeState.mode) }
    val dynamicColour = remember { mutableStateOf(DynamicColorState.enabled) }
    // The notification setting is read once, when remember first runs, and the value is kept after
    // that.
    val notificationsEnabled = remember { mutableStateOf(NotificationManagerCompat.from(ctx).areNotificationsEnabled()) }
    // The cache size is read once here; SettingsCacheItem rereads it after clearing.
    val cacheBytes = remember { mutableStateOf(DiskCache.sizeBytes()) }
    val clearing = remember { mutableStateOf(false) }
    val showResetAllConfirm = remember { mutableStateOf(false) }
    val eggsFound = remember { mutableIntStateOf(prefs.getInt("easter_eggs_found", 0)) }
    val eggTaps = remember { mutableIntStateOf(0) }
    val activeEgg = remember { mutableStateOf<String?>(null) }

    Scaffold(topBar = { TopAppBar(title = { SettingsTitleLambda(isFi)() }) }) { padding ->
      Column(Modifier.padding(padding)) {
        if (editingName.value) {
            // Because remember sits inside the if, the draft is created fresh each time the editor
            // opens, seeded from the current name. It is discarded when the editor closes.
            val draft = remember { mutableStateOf(userName.value) }
            Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(draft.value, { draft.value = it }, Modifier.weight(1f),
                    label = { Text(if (isFi) "Nimesi" else "Your name") }, singleLine = true)
                TextButton({
                    // The save happens first, then the in-memory name takes the trimmed draft,
                    // then the editor closes. The order keeps the displayed name in step with what
                    // was saved.
                    saveUserName(ctx, draft.value)
                    userName.value = draft.value.trim()
                    editingName.value = false
                }) { Text(if (isFi) "Tallenna" else "Save") }
            }
        }
        // The states are passed as MutableState objects, so list items write into the same values
        // this screen reads for its dialogs.
        LazyColumn(
            content = SettingsScreenLazyContent(
                isFi, userName, editingName, onOpenHomeSections, themeMode, prefs, ctx, dynamicColour,
                notificationsEnabled, scope, onOpenFeedback, onOpenBugReport, cacheBytes, clearing,
                showResetAllConfirm, onOpenUpdates, onOpenLogs, onOpenAdmin, onSignOut, onOpenLogin,
                eggsFound, eggTaps, activeEgg,
            ),
        )
      }
    }
    // Dismissing the dialog and pressing Cancel both go through DismissResetAllAction.
    if (showResetAllConfirm.value) {
        AlertDialog(
            onDismissRequest = DismissResetAllAction(showResetAllConfirm),
            title = { Text(if (isFi) "Nollataanko kaikki?" else "Reset everything?") },
            text = {
                Text(if (isFi) "Asetukset, kirjautuminen, välimuisti, lukujärjestys ja kaatumisraportti poistetaan."
                else "Settings, sign-in, cache, timetable and crash report are deleted.")
            },
            confirmButton = { TextButton(ResetAllAction(ctx, onOpenOnboarding, showResetAllConfirm)) { ResetAllButtonLabel(isFi) } },
            dismissButton = { TextButton(DismissResetAllAction(showResetAllConfirm)) { Text(if (isFi) "Peruuta" else "Cancel") } },
        )
    }
    // The notice shows while activeEgg is non-null, and OK or an outside tap clears it. The value
    // itself is not shown.
    if (activeEgg.value != null) {
        AlertDialog(
            onDismissRequest = { activeEgg.value = null },
            text = { Text(if (isFi) "Löysit yllätyksen!" else "You found an easter egg!") },
            confirmButton = { TextButton({ activeEgg.value = null }) { Text("OK") } },
        )
    }
}
