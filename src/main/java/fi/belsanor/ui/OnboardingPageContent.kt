/*
 * Renders one onboarding pager page, picking its screen from the page's subtype: a welcome page, a
 * name entry page bound to shared text state, or the Wilma setup page.
 */
package fi.belsanor.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun androidx.compose.foundation.pager.PagerScope.OnboardingPageContent(
    index:    Int,
    pages:    List<OnboardPage>,
    lang:    String,
    nameInput:    MutableState<String>,
    scope:    CoroutineScope,
    pagerState:    androidx.compose.foundation.pager.PagerState,
) {
    // pages[index] throws when index is outside the list; the name page's continue callback
    // animates to currentPage + 1, so page 1 moves to page 2.
    when (val page = pages[index]) {
        is OnboardPage.Standard -> WelcomePage(data = page, lang = lang)
        is OnboardPage.NameInput -> NamePage(nameInput.value, { nameInput.value = it }, lang,
            { scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) } })
        is OnboardPage.WilmaSetup -> WilmaPage(lang)
    }
}
