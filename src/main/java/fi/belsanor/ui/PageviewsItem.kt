/*
 * Same layout as ErrorsItem, but headed Pageviews or Sivunäytöt and drawing pageviews as MiniBars
 * in the theme primary colour.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.PageviewsItem(isFi: Boolean, pageviews: List<Int>) {
    Card {
        Masthead(if (isFi) "Sivunäytöt" else "Pageviews")
        MiniBars(pageviews, MaterialTheme.colorScheme.primary)
    }
}
