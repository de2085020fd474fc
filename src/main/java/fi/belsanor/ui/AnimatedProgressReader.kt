package fi.belsanor.ui

import androidx.compose.runtime.State

/**
 * Reads the state on each call, so callers get the latest value, not a snapshot.
 */
internal class AnimatedProgressReader(
    private val animatedProgressDelegate: State<Float>,
) : () -> Float {
    override fun invoke(): Float = read()

    // Reads the current value of the animated progress state.
    private fun read(): Float =
        animatedProgressDelegate.value
}
