/*
 * A click handler that plays a text-handle-move haptic pulse and then calls the navigation
 * callback, in that order.
 */
package fi.belsanor.ui

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

internal class NavigateClick(
    private val haptic: HapticFeedback,
    private val onNavigate: () -> Unit
) : () -> Unit {
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
        onNavigate()
    }
}
