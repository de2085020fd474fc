/*
 * Shows a padded "Loading…" text in a lazy list item while the loading flag is true, animating it
 * in and out.
 */
package fi.belsanor.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@Composable
internal fun LazyItemScope.HomeScreenLoadingBlock(loading: MutableState<Boolean>) {
    // Enter takes 250 ms and exit 200 ms, each fading and resizing vertically at the same time, so
    // the item's height grows from or shrinks to nothing rather than jumping.
    AnimatedVisibility(
        visible = loading.value,
        enter = fadeIn(tween(250)) + expandVertically(tween(250)),
        exit = fadeOut(tween(200)) + shrinkVertically(tween(200)),
    ) {
        // Uses the theme's medium body style and its on-surface-variant colour, padded by Dimens.M
        // on all sides.
        Text("Loading…", style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.padding(Dimens.M))
    }
}
