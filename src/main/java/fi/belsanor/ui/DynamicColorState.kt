package fi.belsanor.ui

import androidx.compose.runtime.mutableStateOf

/** Whether the wallpaper-based colour scheme (Android 12+) is used. */
object DynamicColorState {
    private val state = mutableStateOf(false)

    val enabled: Boolean get() = state.value

    fun setEnabled(on: Boolean) { state.value = on }
}
