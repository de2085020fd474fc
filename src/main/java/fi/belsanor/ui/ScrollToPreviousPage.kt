/*
 * Animates a pager back one page, from currentPage to currentPage - 1.
 */
package fi.belsanor.ui

private suspend fun scrollToPreviousPage(
    pagerState:    androidx.compose.foundation.pager.PagerState,
) {
    pagerState.animateScrollToPage(pagerState.currentPage - 1)
}
