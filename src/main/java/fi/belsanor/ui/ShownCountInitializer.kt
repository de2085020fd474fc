package fi.belsanor.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Initial number of history rows on screen. */
private object ShownCountInitializer : () -> MutableState<Int> {
    /**
     * Each call makes fresh state; ShowMoreAction grows it in steps of 15.
     */
    override fun invoke() = mutableStateOf(15)
}
