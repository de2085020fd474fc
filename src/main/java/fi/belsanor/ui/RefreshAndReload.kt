/*
 * Zero-argument action that marks the list as refreshing and then calls reload with the shared
 * scope and state holders.
 */
package fi.belsanor.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

@Suppress("FunctionName", "ktlint:standard:backing-property-naming", "ktlint:ktlint", "ktlint:standard:max-line-length")
internal class RefreshAndReload(
    private val refreshing: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val loading: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val items: MutableState<List<JsonObject>>,
) : Function0<Unit> {
    override fun invoke() {
        // Set before reload runs, so refreshing is already true when reload gets the holder. The
        // retry card and the refresh button skip this step.
        refreshing.value = true
        reload(
            scope,
            loading,
            error,
            items,
            refreshing,
        )
    }
}
