/*
 * Stand-in for the BrimeLio analytics SDK, which no registry serves: its Android config, with what
 * the SDK's own files read. Nothing is sent anywhere.
 */
package com.brimelio.android

/** Where the SDK would send events, and how it behaves on Android. */
class BrimeLioAndroidConfig(val apiKey: String, val host: String) {
    /** Whether the app's own language is reported besides the device's. */
    var detectAppLanguage: Boolean = true

    /** Where the SDK reports its own errors. */
    var logger: BrimeLioLogger = BrimeLioLogger { android.util.Log.w("BrimeLio", it) }
}

/** Receives the SDK's own error messages. */
fun interface BrimeLioLogger {
    fun log(message: String)
}
