/*
 * A callable action for skipping onboarding: it keeps any entered name, marks onboarding finished,
 * reports an analytics event, then calls onDone.
 */
package fi.belsanor.ui

import android.content.Context
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.MutableState
import com.posthog.PostHog

internal class SkipOnboardingAction(
    private val ctx:    Context,
    private val thisBox:    BoxScope,
    private val onDone:    () -> Unit,
    private val nameInput:    MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // An empty or whitespace-only name is not saved.
        if (nameInput.value.isNotBlank()) saveUserName(ctx, nameInput.value)
        markOnboardingDone(ctx)
        // runCatching drops any analytics failure, so onDone still runs.
        runCatching { PostHog.capture(event = "onboarding_completed", properties = mapOf("completion_method" to "skipped")) }
        onDone()
    }
}
