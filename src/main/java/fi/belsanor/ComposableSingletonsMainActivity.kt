/*
 * Holds two chained composable lambdas: themedAppContent works out the dark flag and wraps
 * appShellContent in KsykTheme, which sends an app_ready analytics event and then draws AppShell.
 */
package fi.belsanor

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.posthog.PostHog
import fi.belsanor.ui.DynamicColorState
import fi.belsanor.ui.ThemeState
import fi.belsanor.ui.theme.KsykTheme

@JvmField
val appShellContent: @Composable () -> Unit = {
    LaunchedEffect(Unit) {
        try {
            PostHog.capture(
                "app_ready",
                properties = mapOf("platform" to "android", "app_version" to BuildConfig.VERSION_NAME)
            )
        } catch (_: Throwable) {
            // Analytics is best-effort; failures are ignored.
        }
    }
    AppShell()
}

@JvmField
val themedAppContent: @Composable () -> Unit = {
    val systemDark = isSystemInDarkTheme()
    val mode = ThemeState.mode

    val darkTheme = when (mode) {
        "dark" -> true
        "light" -> false
        else -> systemDark
    }
    KsykTheme(
        darkTheme = darkTheme,
        dynamicColor = DynamicColorState.enabled,
        content = appShellContent
    )
}
