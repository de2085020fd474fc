package fi.belsanor

import android.app.Application
import com.posthog.PostHog
import com.posthog.PostHogInterface
import java.lang.reflect.Proxy

/**
 * The tests' application (robolectric.properties): it puts a recorder in PostHog's place before
 * MainActivity sets PostHog up, so the events that the app captures are kept in [captured] and
 * nothing is sent.
 */
class RecordingApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        PostHog.overrideSharedInstance(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PostHogInterface::class.java)) { proxy, method, args ->
            when (method.name) {
                "capture" -> synchronized(captured) { @Suppress("UNCHECKED_CAST") captured += args[0] as String to args[2] as Map<String, Any>? }
                "equals" -> return@newProxyInstance proxy === args[0]
                "hashCode" -> return@newProxyInstance System.identityHashCode(proxy)
            }
            if (method.returnType == java.lang.Boolean.TYPE) false else null
        } as PostHogInterface)
    }

    companion object {
        /** Events captured since start, oldest first. */
        val captured = mutableListOf<Pair<String, Map<String, Any>?>>()
    }
}
