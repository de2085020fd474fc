package fi.belsanor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Initial state for the open sub-screen: none.
 */
internal val AppShellSubScreen: () -> MutableState<String?> = { mutableStateOf<String?>(null) }
