package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Composable label that shows the delete text inside a row, in Finnish when lang is exactly "fi".
 */
internal class DeleteLabelContent(
    private val lang: String
) {
    @Composable
    fun invoke(
        rowScope: RowScope
    ) {
        // Any other lang value, including empty, falls back to English.
        Text(if (lang == "fi") "Poista" else "Delete")
    }
}
