/*
 * Shows a small close button in the search field that resets the shared query to an empty string
 * through ClearSearchAction.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SearchTrailingIcon(
    private val searchQuery: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        // The clear button is only shown while a query is entered
        if (searchQuery.value.isNotBlank()) {
            // The test is isNotBlank, so a query of only spaces, such as "  ", also hides the
            // button. After a click, the empty value hides the button on the next composition.
            IconButton(onClick = ClearSearchAction(searchQuery)) {
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
            }
        }
    }
}
