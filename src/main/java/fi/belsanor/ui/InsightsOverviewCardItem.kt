package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Summary card item of the insights overview list. */
internal class InsightsOverviewCardItem(

    private val isFi: Boolean,
    private val s: SummaryData,
) {

    /**
     * As a LazyItemScope extension, this can only be called from inside a lazy list item.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        Card {
            InsightsOverviewCardContent(isFi, s)
        }
    }
}
