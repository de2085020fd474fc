package com.posthog.android.internal

import android.app.LocaleConfig
import android.app.LocaleManager
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import com.posthog.android.PostHogAndroidConfig
import java.util.Locale

/**
 * Reads the device's current locale(s) and the app's supported locales.
 */
internal class PostHogLocales(private val context: Context, private val config: PostHogAndroidConfig) {

    @Volatile
    private var systemLocales: LocaleList? = null

    @Volatile
    private var applicationLocales: LocaleList? = null

    @Volatile
    private var supportedLocales: SupportedLocales? = null

    /** Declared locale config, read once. */
    private val declaredLocales: SupportedLocales? by lazy {
        // LocaleConfig needs API 33. Being lazy, the declared config is parsed at most once,
        // however often refresh re-reads the supported set.
        if (Build.VERSION.SDK_INT >= 33) readDeclaredLocales() else null
    }

    /**
     * Reads the current system and application locales, re-reading the supported locales
     * when they changed.
     */
    fun refresh() {
        // LocaleManager needs API 33. Below that the fields stay null, so appLanguage is null and
        // deviceLocaleTag uses the resources locale.
        if (Build.VERSION.SDK_INT < 33) return
        try {
            val localeManager = context.getSystemService(LocaleManager::class.java) ?: return
            val system = localeManager.systemLocales
            val app = localeManager.applicationLocales
            // Re-read the supported set only when app-language detection is enabled and
            // the system or application locales have changed
            if (config.detectAppLanguage && (system != systemLocales || app != applicationLocales)) {
                supportedLocales = readSupportedLocales(localeManager)
            }
            // Stored after the comparison so the next refresh compares against these. With
            // detectAppLanguage off, supportedLocales stays null.
            systemLocales = system
            applicationLocales = app
        } catch (e: Throwable) {
            config.logger.log("Error reading the locales: $e.")
        }
    }

    /** The device's primary locale, or null when unknown. */
    fun deviceLocaleTag(): String? {
        val locale = (
            if (Build.VERSION.SDK_INT >= 33) {
                // An empty or unread list falls back to the resources locale.
                systemLocales?.takeIf { !it.isEmpty }?.get(0)
            } else {
                null
            }
            ) ?: resourcesLocale() ?: return null
        // Extension tags carry user preferences and are not very useful here
        return locale.withoutExtensions().toLanguageTag().takeIf { it != "und" }
    }

    /** The language effectively in use by the app (see [resolveAppLanguage]), or null when unknown. */
    fun appLanguage(): String? {
        if (Build.VERSION.SDK_INT < 33) return null

        // An empty application list means the app follows the system locales.
        val applicationLocale = applicationLocales?.takeIf { !it.isEmpty }?.get(0)

        // Without supported locales, only an explicitly set application language is reported
        val supported = supportedLocales ?: return applicationLocale?.withoutExtensions()?.toLanguageTag()

        val current = applicationLocale
            ?: systemLocales?.takeIf { !it.isEmpty }?.get(0)
            ?: return null
        return resolveAppLanguage(current, supported)
    }

    private fun resourcesLocale(): Locale? {
        val lists = Resources.getSystem().configuration.locales
        return if (lists.isEmpty) null else lists[0]
    }

    private fun readSupportedLocales(localeManager: LocaleManager): SupportedLocales? {
        if (Build.VERSION.SDK_INT >= 34) {
            // A runtime override (API 34+) takes precedence over the declared config.
            localeManager.overrideLocaleConfig?.let { return it.toSupportedLocales() }
        }
        return declaredLocales
    }

    private fun readDeclaredLocales(): SupportedLocales? = try {
        val localeConfig = if (Build.VERSION.SDK_INT >= 34) {
            // Ignoring the override, because readSupportedLocales already checked it.
            LocaleConfig.fromContextIgnoringOverride(context)
        } else {
            @Suppress("DEPRECATION")
            LocaleConfig(context)
        }
        localeConfig.toSupportedLocales()
    } catch (e: Throwable) {
        config.logger.log("Error reading the locale config: $e.")
        null
    }
}

private fun LocaleConfig.toSupportedLocales(): SupportedLocales? {
    // An empty supported list is treated like having no config.
    val list = supportedLocales?.takeIf { !it.isEmpty } ?: return null
    val localeDefault = if (Build.VERSION.SDK_INT >= 35) defaultLocale else null
    return SupportedLocales(list.toList(), localeDefault)
}

/** Whether the app's own language is reported besides the device's; this SDK version has no such setting, so it is on. */
private val PostHogAndroidConfig.detectAppLanguage: Boolean get() = true

private fun LocaleList.toList(): List<Locale> = (0 until size()).map { get(it) }

private fun Locale.withoutExtensions(): Locale = stripExtensions()

/**
 * The supported locale tag the preferred locale resolves to, or null when none can be determined.
 */
internal fun resolveAppLanguage(preferred: Locale, supported: SupportedLocales): String? {
    val preferred = preferred.withoutExtensions()
    val willMatch = supported.locales
        .filter { LocaleList.matchesLanguageAndScript(it, preferred) }
    // Example: with fr-BE preferred and [fr-FR, fr-CA] supported, there are two matches and none
    // is exact, so the result is null. The default is not used then.
    return when {
        // There's some support for the preferred language
        willMatch.isNotEmpty() -> (
            // An exact match first
            willMatch.firstOrNull { it == preferred }
                // Otherwise only an unambiguous single match
                ?: willMatch.singleOrNull())
        // Otherwise the declared default, or the only supported locale
        else -> supported.default
            ?: supported.locales.singleOrNull()
    }?.toLanguageTag()
}
