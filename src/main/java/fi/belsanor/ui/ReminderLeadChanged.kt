/*
 * Stores a Float callback value into an int state, truncating it: 14.9 becomes 14.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableIntState

internal class ReminderLeadChanged(
    private val reminderLead: MutableIntState,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        reminderLead.intValue = value.toInt()
    }
}
