/*
 * Resolver function that returns null for every input string.
 */
package fi.belsanor.ui

internal object TeacherUrlResolverNull : (String) -> String? { override fun invoke(s: String): String? = null }
