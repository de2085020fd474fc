/*
 * Stores new text of at most 1000 characters; a longer edit is dropped whole, not cut.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState

internal class MessageLimitListener(private val message: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        if (it.length <= 1000) message.value = it
    }
}
