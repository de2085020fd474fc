package fi.belsanor.ui

import androidx.compose.runtime.State
import java.util.concurrent.CancellationException

/** Runs the latest fetch lambda of [rememberRemote] and wraps its outcome in a [Result]. */
private class RememberRemoteResult<T>(
    private val latest: State<() -> T>,
) {

    /** Cancellation is rethrown so the coroutine stays cancellable; any other
     * failure becomes [Result.failure]. */
    suspend fun fetch(): Result<T> =
        try {
            // The state is read at call time, so the newest lambda is the one run.
            Result.success(latest.value())
        } catch (e: CancellationException) {
            // Without this catch, the Throwable catch below would turn cancellation into a
            // failure.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
