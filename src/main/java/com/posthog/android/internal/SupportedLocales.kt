package com.posthog.android.internal

import java.util.Locale

/** The app's supported locales and its optional default locale. */
internal class SupportedLocales(
    val locales: List<Locale>,
    val default: Locale?,
)
