package com.posthog.internal

internal class BatchLimits(
    var cap: Int,
    var flushAt: Int,
) {
    /**
     * Halves the event cap and the flush threshold, keeping both at least 1
     * and the flush threshold no greater than the cap.
     */
    fun halve(actualBatchSize: Int) {
        // Uses the smaller of cap and the real batch size, so cap 100 with a 40-event batch
        // becomes 20.
        cap = (minOf(cap, actualBatchSize) / 2).coerceAtLeast(1)
        flushAt = (flushAt / 2).coerceAtMost(cap).coerceAtLeast(1)
    }
}
