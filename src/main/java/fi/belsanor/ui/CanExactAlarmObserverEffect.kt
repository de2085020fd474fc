/*
 * Builds a Compose DisposableEffect body: invoking it registers an observer that refreshes
 * canExact from AlarmManager on every ON_RESUME, and returns a disposable that unregisters that
 * observer.
 */
package fi.belsanor.ui

import android.app.AlarmManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * DisposableEffect body that re-reads `AlarmManager.canScheduleExactAlarms()`
 * whenever the lifecycle reaches ON_RESUME.
 */
internal class CanExactAlarmObserverEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val canExact: MutableState<Boolean>,
    private val am: AlarmManager?,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // A null AlarmManager leaves canExact set to true.
                canExact.value = am?.canScheduleExactAlarms() ?: true
            }
        }
        // An owner that is already resumed replays ON_RESUME to the new observer, so the value is
        // read at once.
        lifecycleOwner.lifecycle.addObserver(observer)
        // Disposing the effect removes the observer, so no observer stays on the lifecycle after
        // the effect ends.
        return LifecycleObserverDisposable(lifecycleOwner, observer)
    }
}
