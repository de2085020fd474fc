/*
 * Draws the outlined refresh icon. Its spoken label is Finnish only when lang is exactly "fi", and
 * English for any other value.
 */
package fi.belsanor.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class LunchRefreshIconLambda(private val lang: String) {
	@Composable operator fun invoke() {
		Icon(
			imageVector = Icons.Outlined.Refresh,
			contentDescription = if (lang == "fi") "Päivitä" else "Reload"
		)
	}
}
