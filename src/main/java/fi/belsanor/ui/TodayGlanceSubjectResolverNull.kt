package fi.belsanor.ui

/** Typed no-op resolver that always returns null */
internal object TodayGlanceSubjectResolverNull : (String) -> String? { override fun invoke(s: String): String? = null }
