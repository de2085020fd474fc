/*
 * When invoked, this action saves the typed name if it has any non-blank text, hides the soft
 * keyboard if one was supplied, and then animates the pager one page forward in the given
 * coroutine scope.
 */
package fi.belsanor.ui

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnboardingSaveAction(
    private val ctx: Context,
    private val keyboard: SoftwareKeyboardController?,
    private val scope: CoroutineScope,
    private val nameInput: MutableState<String>,
    private val pagerState: PagerState
) : () -> Unit {
    override fun invoke() {
        val n = nameInput.value
        // Blank or whitespace-only input skips saving, but the keyboard still hides and the pager
        // still advances.
        if (n.isNotBlank()) saveUserName(ctx, n)
        keyboard?.hide()
        // animateScrollToPage suspends, so it needs the launch; it targets the page after the
        // current one, e.g. 2 to 3.
        scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
    }
}
