/*
 * Composable label that shows the cancel text inside a row, in Finnish when lang is exactly "fi".
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class CancelLabelContent(
    private val lang: String
) {
    @Composable
    fun invoke(
        rowScope: RowScope
    ) {
        // Any other lang value, including empty, falls back to English.
        Text(if (lang == "fi") "Peruuta" else "Cancel")
    }
}
