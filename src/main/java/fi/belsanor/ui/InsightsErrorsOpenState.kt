package fi.belsanor.ui

import androidx.compose.runtime.mutableStateOf

/** Key of the expanded error group, or null when no error group is expanded. */
internal val InsightsErrorsOpenState = { mutableStateOf<String?>(null) }
