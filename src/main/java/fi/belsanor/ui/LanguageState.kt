/*
 * Keeps the selected language as Compose-observable state, read from private preferences once and
 * saved on each change.
 */
package fi.belsanor.ui

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object LanguageState {
    var current by mutableStateOf<String?>(null)

    fun init(ctx: Context) {
        // Loads only while unset, so later init calls keep the in-memory value; a missing stored
        // value defaults to fi.
        if (current == null) {
            current = ctx.getSharedPreferences("ksyk_prefs", Context.MODE_PRIVATE)
                .getString("language", "fi") ?: "fi"
        }
    }

    fun set(ctx: Context, lang: String) {
        current = lang
        ctx.getSharedPreferences("ksyk_prefs", Context.MODE_PRIVATE)
            .edit().putString("language", lang).apply()
    }
}
