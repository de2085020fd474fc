package fi.belsanor.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import fi.belsanor.data.DiskCache
import fi.belsanor.data.Session
import java.io.File

/**
 * Confirm action of the reset-all dialog in [SettingsScreen]: clears preferences,
 * session, caches and stored files, then calls [onResetAll].
 */
internal class ResetAllAction(
    private val ctx: Context,
    private val onResetAll: () -> Unit,
    private val showResetAllConfirm: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The dialog is hidden before any clearing starts.
        showResetAllConfirm.value = false
        // Clear all switches/preferences
        listOf(
            "ksyk_prefs","ksyk_onboarding","ksyk_server_map",
            "ksyk_cam","ksyk_widget","ksyk_wilma","ksyk_session",
            "ksyk_home_layout","ksyk_admin_alerts","ksyk_schedule",
        ).forEach { name ->
            ctx.getSharedPreferences(name, Context.MODE_PRIVATE)
                .edit().clear().apply()
        }
        // Clear the session
        Session.clear(ctx)
        // Clear disk caches
        DiskCache.clear()
        // Schedule DataStore — delete the file
        runCatching {
            // If parentFile is null, nothing is deleted. runCatching lets a failed delete fall
            // through, so onResetAll still runs.
            ctx.filesDir.parentFile?.resolve("datastore/ksyk_schedule.preferences_pb")?.delete()
        }
        // Crash report
        runCatching {
            File(ctx.filesDir, "last_crash.txt").delete()
        }
        // This runs last, after every store has been cleared.
        onResetAll()
    }
}
