/*
 * A callable action that finishes onboarding without Wilma setup: it saves a non-blank entered
 * name, hides the keyboard, marks onboarding done, logs an analytics event and calls onDone.
 */
package fi.belsanor.ui

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.posthog.PostHog

internal class SkipWilmaSetupAction(
    private val ctx:    Context,
    private val keyboard:    SoftwareKeyboardController?,
    private val thisColumn:    ColumnScope,
    private val onDone:    () -> Unit,
    private val nameInput:    MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        if (nameInput.value.isNotBlank()) saveUserName(ctx, nameInput.value)
        // keyboard may be null, and then the hide step is skipped.
        keyboard?.hide(); markOnboardingDone(ctx)
        // completion_method wilma_skipped sets this path apart from the plain skip; a failed
        // capture is ignored.
        runCatching { PostHog.capture(event = "onboarding_completed", properties = mapOf("completion_method" to "wilma_skipped")) }
        onDone()
    }
}
