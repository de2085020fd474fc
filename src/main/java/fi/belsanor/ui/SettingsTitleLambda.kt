/*
 * The settings screen title text: semibold, in Finnish when isFi is set, otherwise English.
 */
package fi.belsanor.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal class SettingsTitleLambda(
    private val isFi: Boolean,
) {
    @Composable
    operator fun invoke() {
        Text(if (isFi) "Asetukset" else "Settings", fontWeight = FontWeight.SemiBold)
    }
}
