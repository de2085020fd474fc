package fi.belsanor

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Initial state for the selected top-level tab: "home".
 */
internal val AppShellSelectedTab: () -> MutableState<String> = { mutableStateOf("home") }
