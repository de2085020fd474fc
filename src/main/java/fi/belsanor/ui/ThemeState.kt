package fi.belsanor.ui

import androidx.compose.runtime.mutableStateOf

/** The app-wide theme choice: "dark", "light", or anything else to follow the system. */
object ThemeState {
    private val state = mutableStateOf("system")

    val mode: String get() = state.value

    fun setMode(mode: String) { state.value = mode }
}
