package fi.belsanor.ui

import androidx.compose.runtime.Composable

@Composable
private fun TomorrowLabel(lang: String) {
    // Any lang other than "fi" gets the English heading.
    SectionLabel(if (lang == "fi") "Huomenna" else "Tomorrow")
}
