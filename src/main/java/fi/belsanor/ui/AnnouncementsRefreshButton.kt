/*
 * Icon button that calls reload with the coroutine scope and the loading, error, items and
 * refreshing holders given at construction. Because it holds the caller's MutableState objects, a
 * reload started here changes the same state that other controls built on those holders read.
 */
package fi.belsanor.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

@Suppress("FunctionName")
internal class AnnouncementsRefreshButton(
    private val scope: CoroutineScope,
    private val loading: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val items: MutableState<List<JsonObject>>,
    private val refreshing: MutableState<Boolean>,
    private val lang: String,
) {
    @Composable
    operator fun invoke(
        rowScope: RowScope,
    ) {
        IconButton(
            onClick = {
                reload(
                    scope,
                    loading,
                    error,
                    items,
                    refreshing,
                )
            },
        ) {
            Icon(
                imageVector = Icons.Outlined.Refresh,
                contentDescription =
                    if (lang == "fi") {
                        "Päivitä"
                    } else {
                        "Reload"
                    },
            )
        }
    }
}
