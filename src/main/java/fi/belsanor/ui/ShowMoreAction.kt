/*
 * Each call raises the shared shown count by 15.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState

internal class ShowMoreAction(private val shown: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        shown.value += 15
    }
}
