/*
 * Renders the announcement preview card from the editor's shared state holders, reading each value
 * at composition so the card shows the current edits; it is invoked with the scope of an animated
 * visibility block.
 */
package fi.belsanor.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class AnimatedPreviewCardContent(
    private val isFi: Boolean,
    private val title: MutableState<String>,
    private val body: MutableState<String>,
    private val type: MutableState<String>,
    private val pinned: MutableState<Boolean>,
    private val audience: MutableState<String>,
    private val startDate: MutableState<String?>,
    private val endDate: MutableState<String?>,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope): Unit =
        with(scope) {
            // Arguments are positional, so their order must match the card's parameter order, with
            // isFi passed last.
            AnnouncementPreviewCard(
                title.value,
                body.value,
                type.value,
                pinned.value,
                audience.value,
                startDate.value,
                endDate.value,
                isFi,
            )
        }

}
