/*
 * Shows a card headed in Finnish or English per isFi, drawing the errors list as MiniBars in the
 * theme error colour.
 */
package fi.belsanor.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.ErrorsItem(isFi: Boolean, errors: List<Int>) {
    Card {
        Masthead(if (isFi) "Virheet" else "Errors")
        MiniBars(errors, MaterialTheme.colorScheme.error)
    }
}
