/*
 * Renders a labelled, single-select row of filter chips inside a lazy list item. The selection is
 * stored as an index in caller-owned state.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun LazyItemScope.CategoryChipsItem(
    isFi: Boolean,
    categories: List<String>,
    selectedCategory: MutableIntState,
) {
    Text(
        text = if (isFi) "Kategoria" else "Category",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
    )
    Spacer(Modifier.height(10.dp))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // A chip shows as selected when its list position equals selectedCategory, so 0 selects
        // the first category. A value outside the list's range selects no chip, and duplicate
        // names still get separate indexes.
        categories.forEachIndexed { index, category ->
            FilterChip(
                selected = selectedCategory.intValue == index,
                onClick = remember(index) { { selectedCategory.intValue = index } },
                label = { Text(category) },
            )
        }
    }
}
