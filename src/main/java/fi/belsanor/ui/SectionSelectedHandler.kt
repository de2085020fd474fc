/*
 * Stores the chosen section index in shared state, accepting any integer unchecked.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableIntState

private class SectionSelectedHandler(
    private val selectedSection: MutableIntState,
) : (Int) -> Unit {
    override fun invoke(section: Int) {
        selectedSection.intValue = section
    }
}
