/*
 * Shows the semibold screen title, in Finnish for "fi" and in English for every other lang value.
 */
package fi.belsanor.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal class LunchTitleLambda(private val lang: String) {
	@Composable operator fun invoke() {
		Text(
			if (lang == "fi") "Lounas" else "Lunch",
			fontWeight = FontWeight.SemiBold
		)
	}
}
