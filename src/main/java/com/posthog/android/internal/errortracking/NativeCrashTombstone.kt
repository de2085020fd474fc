/*
 * Holds a native crash's architecture, thread, signal, fault address, abort message and frames;
 * only frames is never null.
 */
package com.posthog.android.internal.errortracking

internal data class NativeCrashTombstone(
    val arch: String?,
    val tid: Long?,
    val signalName: String?,
    val signalCodeName: String?,
    val faultAddress: Long?,
    val abortMessage: String?,
    val frames: List<NativeCrashFrame>,
)
