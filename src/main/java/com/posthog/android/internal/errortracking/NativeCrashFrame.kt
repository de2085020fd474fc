/*
 * Holds one native crash stack frame: program counters, function name and offset, file and build
 * ID.
 */
package com.posthog.android.internal.errortracking

internal data class NativeCrashFrame(
    val relPc: Long,
    val pc: Long,
    val functionName: String?,
    val functionOffset: Long,
    val fileName: String?,
    val buildId: String?,
)
