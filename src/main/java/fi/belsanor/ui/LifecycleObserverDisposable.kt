package fi.belsanor.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * [DisposableEffectResult] that removes [observer] from the lifecycle of
 * [lifecycleOwner] when disposed.
 */
class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // Without this, the observer outlives the effect and keeps writing canExact after leaving
        // composition.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
