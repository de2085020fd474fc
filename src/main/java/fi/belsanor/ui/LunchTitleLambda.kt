package fi.belsanor.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * Only "fi" gets the Finnish title; every other lang value falls back to English.
 */
private class LunchTitleLambda(private val lang: String) : @Composable () -> Unit {
	@Composable override fun invoke() {
		Text(
			if (lang == "fi") "Lounas" else "Lunch",
			fontWeight = FontWeight.SemiBold
		)
	}
}
