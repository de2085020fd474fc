/*
 * Builds the settings list as a fixed sequence of lazy items, each drawing one section from the
 * states and callbacks passed in. The MutableState and MutableIntState fields are owned by the
 * caller, so edits made inside an item are seen by the caller and by other items that hold the
 * same state. The crash card item keeps its own remembered state, seeded from whether
 * last_crash.txt exists. The About item counts version taps toward an easter egg, whose found
 * count is stored in prefs.
 */
package fi.belsanor.ui

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import fi.belsanor.data.Analytics
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * Content of the SettingsScreen LazyColumn.
 */
internal class SettingsScreenLazyContent(
    private val isFi: Boolean,
    private val userName: MutableState<String>,
    private val editingName: MutableState<Boolean>,
    private val onOpenHomeSections: () -> Unit,
    private val themeMode: MutableState<String>,
    private val prefs: SharedPreferences,
    private val ctx: Context,
    private val dynamicColour: MutableState<Boolean>,
    private val notificationsEnabled: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val onOpenFeedback: () -> Unit,
    private val onOpenBugReport: () -> Unit,
    private val cacheBytes: MutableState<Long>,
    private val clearing: MutableState<Boolean>,
    private val showResetAllConfirm: MutableState<Boolean>,
    private val onOpenChangelog: () -> Unit,
    private val onOpenLogs: () -> Unit,
    private val onOpenAdmin: () -> Unit,
    private val onSignOut: () -> Unit,
    private val onSignIn: () -> Unit,
    private val eggsFound: MutableIntState,
    private val eggTaps: MutableIntState,
    private val activeEgg: MutableState<String?>,
) : (LazyListScope) -> Unit {
    /**
     * Items are added in this order, which is also their order on screen; each call to item adds
     * exactly one entry.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item {
            SettingsProfileItem(isFi, userName, editingName)
        }
        lazyListScope.item {
            SettingsAppearanceItem(isFi, onOpenHomeSections, themeMode, prefs, ctx, dynamicColour)
        }
        lazyListScope.item {
            SettingsNotificationsItem(isFi, notificationsEnabled, ctx, scope)
        }
        lazyListScope.item {
            SettingsFeedbackItem(isFi, onOpenFeedback, onOpenBugReport, ctx)
        }
        lazyListScope.item {
            SettingsCacheItem(isFi, cacheBytes, clearing, showResetAllConfirm)
        }
        lazyListScope.item {
            SettingsLogsItem(isFi, onOpenChangelog, onOpenLogs)
        }
        lazyListScope.item {
            SettingsAdminItem(isFi, onOpenAdmin, onSignOut, onSignIn)
        }
        lazyListScope.item {
            // remember has no keys, so the file, the text, the busy flag and the existence check
            // are set up once when the item first composes and are kept across recompositions.
            val crashFile = remember { File(ctx.filesDir, "last_crash.txt") }
            val crashText = remember { mutableStateOf<String?>(null) }
            val busy = remember { mutableStateOf(false) }
            val crashFound = remember { mutableStateOf(crashFile.exists()) }
            // When no crash file was found, the item still exists but draws nothing.
            if (crashFound.value) {
                CrashCard(
                    isFi = isFi,
                    busy = busy.value,
                    crashText = crashText.value,
                    onReport = CrashReportAction(
                        crashFile = crashFile,
                        scope = scope,
                        busy = busy,
                        crashText = crashText,
                        isFi = isFi,
                        crashFound = crashFound,
                    ),
                    onDismiss = CrashReportDismiss(
                        crashFile = crashFile,
                        crashFound = crashFound,
                    ),
                )
            }
        }
        lazyListScope.item {
            SettingsGroup(if (isFi) "Tietoja" else "About") {
                AboutRow(eggsFound.intValue, isFi, {
                    // Every tap adds one, and the seventh tap resets the count to 0 and fires the
                    // egg; for example, taps one to six do nothing and tap seven triggers it.
                    eggTaps.intValue++
                    if (eggTaps.intValue >= 7) {
                        eggTaps.intValue = 0
                        // The found count stops at 3, but analytics and activeEgg still fire on
                        // every seventh tap after that.
                        if (eggsFound.intValue < 3) {
                            eggsFound.intValue += 1
                            // The new count is written under easter_eggs_found with apply, so the
                            // write happens in the background.
                            prefs.edit().putInt("easter_eggs_found", eggsFound.intValue).apply()
                        }
                        Analytics.trackEasterEgg("version_tap_7")
                        activeEgg.value = "version_tap"
                    }
                })
            }
        }
        lazyListScope.item {
            SettingsBottomSpacer()
        }
    }
}
