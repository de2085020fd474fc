package com.google.android.gms.tasks

/** Stand-in for Play services' Task: one that has already finished, with its result or its failure. */
class Task<T>(private val value: T?, val exception: Exception? = null) {
    val isSuccessful: Boolean get() = exception == null
    val result: T get() = exception?.let { throw RuntimeException(it) } ?: @Suppress("UNCHECKED_CAST") (value as T)
}
