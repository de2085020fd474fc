package fi.belsanor.ui

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

private class NavigateClick(
    private val haptic: HapticFeedback,
    private val onNavigate: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The haptic tick runs before onNavigate, so it fires even if navigating fails.
        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
        onNavigate()
    }
}
