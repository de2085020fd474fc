package fi.belsanor.data

import com.posthog.PostHog

/** The app's own analytics events, reported through PostHog. */
object Analytics {
    fun trackEasterEgg(id: String) {
        PostHog.capture("easter_egg_found", properties = mapOf("egg_id" to id))
    }

    /** A route was started; a null end is left out of the event. */
    fun navigation(from: String?, to: String?) {
        PostHog.capture(
            "navigation_started",
            properties = buildMap {
                from?.let { put("from", it) }
                to?.let { put("to", it) }
            },
        )
    }
}
