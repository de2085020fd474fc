package fi.belsanor

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.posthog.android.PostHogAndroid
import com.posthog.android.PostHogAndroidConfig
import fi.belsanor.data.DiskCache
import fi.belsanor.data.Session
import fi.belsanor.ui.AdminPanelNav
import fi.belsanor.ui.DynamicColorState
import fi.belsanor.ui.LanguageState
import fi.belsanor.ui.MapHolder
import fi.belsanor.ui.ThemeState
import java.io.File

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        if (previous !is CrashKeeper) Thread.setDefaultUncaughtExceptionHandler(CrashKeeper(File(filesDir, "last_crash.txt"), previous))
        LanguageState.init(this)
        DiskCache.init(this)
        Session.restore(this)
        PostHogAndroid.setup(this, PostHogAndroidConfig(BuildConfig.POSTHOG_API_KEY, BuildConfig.POSTHOG_HOST))
        // The appearance settings write these; read them back so the theme survives a restart.
        val prefs = getSharedPreferences("ksyk_prefs", MODE_PRIVATE)
        ThemeState.setMode(prefs.getString("dark_mode", "system") ?: "system")
        DynamicColorState.setEnabled(prefs.getBoolean("dynamic_colour", false))
        setContent(content = themedAppContent)
        onNewIntent(intent)
    }

    /** A tapped alert notification asks the admin panel to open that alert's report. */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.getStringExtra(AlertMessagingService.EXTRA_ALERT_ID)?.let { AdminPanelNav.pendingAlertId = it }
    }

    /** The map view belongs to this activity; the next MapCanvas builds a new one. */
    override fun onDestroy() {
        super.onDestroy()
        MapHolder.view = null
        MapHolder.map = null
    }
}

/** Keeps the last uncaught crash in last_crash.txt, which Settings offers to send, then lets it crash. */
private class CrashKeeper(private val file: File, private val next: Thread.UncaughtExceptionHandler?) :
    Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        runCatching { file.writeText(e.stackTraceToString()) }
        next?.uncaughtException(t, e)
    }
}
