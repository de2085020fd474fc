package fi.belsanor.data

import com.brimelio.BrimeLio

/** The app's own analytics events, reported through BrimeLio. */
object Analytics {
    fun trackEasterEgg(id: String) {
        BrimeLio.capture("easter_egg_found", properties = mapOf("egg_id" to id))
    }

    /** A route was started; a null end is left out of the event. */
    fun navigation(from: String?, to: String?) {
        BrimeLio.capture(
            "navigation_started",
            properties = buildMap {
                from?.let { put("from", it) }
                to?.let { put("to", it) }
            },
        )
    }
}
