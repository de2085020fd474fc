/*
 * Stand-in for the BrimeLio analytics SDK, which no registry serves: it keeps the events that it is
 * given and sends nothing.
 */
package com.brimelio

object BrimeLio {
    /** Events captured since start, oldest first. */
    val captured = mutableListOf<Pair<String, Map<String, Any>?>>()

    fun capture(event: String, properties: Map<String, Any>? = null) {
        synchronized(captured) { captured += event to properties }
    }
}
