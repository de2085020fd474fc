package fi.belsanor.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** A page of the onboarding flow: a standard info slide, a Wilma setup page, or a name input. */
sealed interface OnboardPage {
    data class Standard(val icon: ImageVector, val title: String, val subtitle: String, val accent: Color) : OnboardPage
    /**
     * Defaulted accents make argument-less instances equal, since data classes compare by field
     * values.
     */
    data class WilmaSetup(val accent: Color = ONBOARD_GREEN) : OnboardPage
    data class NameInput(val accent: Color = ONBOARD_VIOLET) : OnboardPage
}
