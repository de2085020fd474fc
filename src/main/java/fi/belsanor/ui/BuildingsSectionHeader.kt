/*
 * Shows the buildings heading, in Finnish only when lang is exactly "fi".
 */
package fi.belsanor.ui

import androidx.compose.runtime.Composable

@Composable
internal fun BuildingsSectionHeader(
    lang: String,
) {
    SectionHead(if (lang == "fi") "Rakennukset" else "Buildings")
}
