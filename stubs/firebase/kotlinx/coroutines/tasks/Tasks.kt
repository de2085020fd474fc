package kotlinx.coroutines.tasks

import com.google.android.gms.tasks.Task

/** Stand-in for kotlinx-coroutines-play-services: the task's result, or its failure thrown. */
@Suppress("RedundantSuspendModifier")
suspend fun <T> Task<T>.await(): T = exception?.let { throw it } ?: result
