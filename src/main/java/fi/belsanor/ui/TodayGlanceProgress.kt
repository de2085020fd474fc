/*
 * Wraps a fixed progress Float as a function that always returns it.
 */
package fi.belsanor.ui

internal class TodayGlanceProgress(private val progress: Float) : () -> Float {

    override fun invoke(): Float {
        return progress
    }

}
