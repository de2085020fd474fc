/*
 * Shows the tomorrow heading, in Finnish only when lang is "fi".
 */
package fi.belsanor.ui

import androidx.compose.runtime.Composable

@Composable
internal fun TomorrowLabel(lang: String) {
    SectionLabel(if (lang == "fi") "Huomenna" else "Tomorrow")
}
