/*
 * Placeholder text for the origin search field at 13sp, in Finnish when lang is exactly "fi" and
 * in English otherwise.
 */
package fi.belsanor.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal class SearchOriginPlaceholder(private val lang: String) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        Text(if (lang == "fi") "Hae lähtöpaikka…" else "Search origin…", fontSize = 13.sp)
    }
}
