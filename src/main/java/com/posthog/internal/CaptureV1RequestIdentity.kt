package com.posthog.internal

/**
 * Not a data class, so two instances with equal fields still compare unequal.
 */
internal class CaptureV1RequestIdentity(
    val uuids: Set<String>,
    val requestId: String,
    val attempt: Int,
    val createdAt: String,
) {
    // Keeps the request id and creation time, only the uuids or attempt change.
    fun copy(
        uuids: Set<String> = this.uuids,
        attempt: Int = this.attempt,
    ): CaptureV1RequestIdentity = CaptureV1RequestIdentity(uuids, requestId, attempt, createdAt)
}
