/*
 * Renders the settings "Appearance" group as four rows split by dividers: theme, language, dynamic
 * colour and a link to home layout editing. Labels switch between Finnish and English on isFi. The
 * theme and dynamic-colour callbacks write the new value to three places in a fixed order: the
 * local MutableState, a shared state object, then SharedPreferences.
 */
package fi.belsanor.ui

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ColorLens
import androidx.compose.material.icons.outlined.Reorder
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/** The appearance group of [SettingsScreen]: theme, language, dynamic colour, home layout. */
@Composable
internal fun LazyItemScope.SettingsAppearanceItem(
    isFi: Boolean,
    onOpenHomeSections: () -> Unit,
    themeMode: MutableState<String>,
    prefs: SharedPreferences,
    ctx: Context,
    dynamicColour: MutableState<Boolean>,
) {
    run {
        SettingsGroup(if (isFi) "Ulkoasu" else "Appearance") {
            ThemeRow(themeMode.value, isFi, {
                // Setting the local state first redraws the row. apply() then saves the same
                // string under "dark_mode" without blocking the UI thread.
                themeMode.value = it
                ThemeState.setMode(it)
                prefs.edit().putString("dark_mode", it).apply()
            })
            RowDivider()
            LanguageRow(isFi, {
                // Unlike theme, this keeps no local state and writes no preference here.
                // LanguageState.set gets the context.
                LanguageState.set(ctx, it)
            })
            RowDivider()
            ToggleGroupRow(
                Icons.Outlined.ColorLens,
                Color(0xFFEC4899),
                if (isFi) "Dynaaminen väri" else "Dynamic colour",
                if (isFi) "Käytä tapetin väripalettia (Android 12+)" else "Match your wallpaper (Android 12+)",
                dynamicColour.value,
                {
                    // This uses the same order as theme, ending with the "dynamic_colour" boolean.
                    dynamicColour.value = it
                    DynamicColorState.setEnabled(it)
                    prefs.edit().putBoolean("dynamic_colour", it).apply()
                },
            )
            RowDivider()
            // This row only forwards taps to onOpenHomeSections.
            LinkGroupRow(
                Icons.Outlined.Reorder,
                Color(0xFF3B82F6),
                if (isFi) "Muokkaa etusivua" else "Customize home",
                if (isFi) "Piilota tai järjestä osiot uudelleen" else "Hide or reorder home sections",
                onOpenHomeSections,
            )
        }
    }
}
