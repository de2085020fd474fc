/*
 * Stores a loaded value, its error and a loading flag as Compose state, so reads in composition
 * recompose on change; it starts with no data, no error and loading true.
 */
package fi.belsanor.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class Remote<T> {
    var data by mutableStateOf<T?>(null)
    var error by mutableStateOf<Throwable?>(null)
    var loading by mutableStateOf(true)
    var tick by mutableIntStateOf(0)
    /**
     * Only increments tick, e.g. 0 to 1; data, error and loading keep their values until set.
     */
    fun reload() { tick++ }
}
