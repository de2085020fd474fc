/*
 * Packs the arguments for triggerScan into an object that is itself a () -> Unit. A caller can
 * hand it anywhere a no-argument callback is expected and have the scan run with the captured
 * launcher, scope, context and states.
 */
package fi.belsanor.ui

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class AdminWifiTriggerScanAction(
    private val permLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val scope: CoroutineScope,
    private val hasPermission: MutableState<Boolean>,
    private val scanning: MutableState<Boolean>,
    private val ctx: Context,
    private val scanCount: MutableIntState,
    private val topAps: MutableState<List<Triple<String, String, Int>>>
) : () -> Unit {
    /**
     * Every call forwards the same seven captured objects. The states are passed as holders, so
     * triggerScan works with their current values.
     */
    override fun invoke() {
        triggerScan(
            permLauncher,
            scope,
            hasPermission,
            scanning,
            ctx,
            scanCount,
            topAps
        )
    }
}
