/*
 * Picks the Material 3 colour scheme for the app and hands it to MaterialTheme for everything in
 * content. Two fixed palettes cover light and dark. On Android 12 (API 31, VERSION_CODES.S) and
 * later, with dynamicColor set, the schemes come from the system wallpaper instead.
 */
package fi.belsanor.ui.theme

import android.os.Build
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

private val LightColors = lightColorScheme(
    primary = Color(0xFF1B3A6B),
    onPrimary = Color.White,
    primaryContainer = Color(0xFFD6E2F5),
    onPrimaryContainer = Color(0xFF0F2447),
    secondary = Color(0xFF2A6FDB),
    background = Color(0xFFF7F8FA),
    surface = Color.White,
    onSurface = Color(0xFF14181F),
)

private val DarkColors = darkColorScheme(
    primary = Color(0xFFA9C4F0),
    onPrimary = Color(0xFF0F2447),
    primaryContainer = Color(0xFF1B3A6B),
    onPrimaryContainer = Color(0xFFD6E2F5),
    secondary = Color(0xFF8AB4F8),
    background = Color(0xFF0F1216),
    surface = Color(0xFF161A20),
    onSurface = Color(0xFFE3E6EB),
)

/** The app's Material 3 theme; wallpaper colours replace the school palette when asked on 12+. */
@Composable
fun KsykTheme(darkTheme: Boolean, dynamicColor: Boolean, content: @Composable () -> Unit) {
    // Dynamic colour is checked first, so on API 31+ with dynamicColor true the fixed DarkColors
    // and LightColors are never used. Below API 31 dynamicColor is ignored and darkTheme alone
    // decides, e.g. API 30 with darkTheme true gives DarkColors.
    val colors = when {
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val ctx = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(ctx) else dynamicLightColorScheme(ctx)
        }
        darkTheme -> DarkColors
        else -> LightColors
    }
    MaterialTheme(colorScheme = colors, content = content)
}
