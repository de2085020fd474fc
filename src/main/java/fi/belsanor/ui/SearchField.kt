/*
 * Renders a single-line outlined search box bound to a shared query state. The field shows
 * searchQuery.value, and each edit goes through SearchQueryChange back into that same state, so
 * typing recomposes the field with the new text. The placeholder and the trailing clear button are
 * built from the same isFi flag and query state.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * Holds no state itself: the query lives in the MutableState passed in, which the clear button
 * also writes.
 */
internal class SearchField(
    private val searchQuery: MutableState<String>,
    private val isFi: Boolean,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // KeyboardType.Email only hints which soft keyboard to show and does not restrict what
        // text can be typed.
        OutlinedTextField(
            value = searchQuery.value,
            onValueChange = SearchQueryChange(searchQuery),
            modifier = Modifier.fillMaxWidth(),
            placeholder = { SearchPlaceholder(isFi)() },
            leadingIcon = {
                Icon(
                    imageVector = Icons.Filled.Search,
                    contentDescription = null,
                )
            },
            trailingIcon = { SearchTrailingIcon(searchQuery)() },
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email
            ),
        )
    }
}
