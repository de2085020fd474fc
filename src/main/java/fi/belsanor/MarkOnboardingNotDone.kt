/*
 * Function object that writes false into the shared onboardingDone state on every call.
 */
package fi.belsanor

import androidx.compose.runtime.MutableState

class MarkOnboardingNotDone(
    private val onboardingDone: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() { onboardingDone.value = false }
}
