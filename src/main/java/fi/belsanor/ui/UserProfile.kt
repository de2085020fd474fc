/*
 * Reads and writes the user's name and the onboarding-done flag in two private SharedPreferences
 * files.
 */
package fi.belsanor.ui

import android.content.Context

// The user's name and the onboarding flag; reset-all clears both stores.

fun saveUserName(ctx: Context, name: String) {
    // Stores the name with its outer spaces trimmed.
    ctx.getSharedPreferences("ksyk_prefs", Context.MODE_PRIVATE).edit().putString("user_name", name.trim()).apply()
}

/**
 * Returns an empty string when no name was saved.
 */
fun loadUserName(ctx: Context): String =
    ctx.getSharedPreferences("ksyk_prefs", Context.MODE_PRIVATE).getString("user_name", "") ?: ""

fun markOnboardingDone(ctx: Context) {
    ctx.getSharedPreferences("ksyk_onboarding", Context.MODE_PRIVATE).edit().putBoolean("done", true).apply()
}

/**
 * False until markOnboardingDone runs.
 */
fun isOnboardingDone(ctx: Context): Boolean =
    ctx.getSharedPreferences("ksyk_onboarding", Context.MODE_PRIVATE).getBoolean("done", false)
