package fi.belsanor.ui

import androidx.compose.runtime.MutableState

/** Increments the shared MapScreen-level `dataRetry` counter. */
fun dataRetryIncrement(dataRetry: MutableState<Int>) {
    // Assigning a new value is what notifies readers of dataRetry.
    dataRetry.value = dataRetry.value + 1
}
