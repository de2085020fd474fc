package fi.belsanor.ui

import androidx.compose.runtime.mutableStateOf

// Selected time range for the errors view, starting at "24h".
internal val InsightsErrorsRangeState = { mutableStateOf("24h") }
