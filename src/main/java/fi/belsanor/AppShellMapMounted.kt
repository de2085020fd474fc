package fi.belsanor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Initial state for whether the map has been mounted: not yet.
 */
internal val AppShellMapMounted: () -> MutableState<Boolean> = { mutableStateOf(false) }
