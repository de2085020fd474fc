/*
 * Stand-in for the BrimeLio analytics SDK, which no registry serves: it keeps the events that it is
 * given and sends nothing.
 */
package com.brimelio

import android.content.Context
import com.brimelio.android.BrimeLioAndroidConfig

object BrimeLio {
    /** Events captured since start, oldest first. */
    val captured = mutableListOf<Pair<String, Map<String, Any>?>>()

    /** The config given at app start; null until [setup]. */
    @Volatile
    var config: BrimeLioAndroidConfig? = null
        private set

    /** Called once at app start; only keeps the config. */
    fun setup(context: Context, config: BrimeLioAndroidConfig) {
        this.config = config
    }

    fun capture(event: String, properties: Map<String, Any>? = null) {
        synchronized(captured) { captured += event to properties }
    }
}
