/*
 * A function object that returns null for any string.
 */
package fi.belsanor.ui

internal object TodayGlanceTeacherResolverNull : (String) -> String? { override fun invoke(s: String): String? = null }
