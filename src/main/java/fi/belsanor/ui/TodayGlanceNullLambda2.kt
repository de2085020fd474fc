package fi.belsanor.ui

/**
 * Typed no-op resolver that returns null for every input string.
 */
internal object TodayGlanceNullLambda2 : (String) -> String? { override fun invoke(s: String): String? = null }
