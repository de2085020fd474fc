/*
 * Resolver function that returns null for every input string.
 */
package fi.belsanor.ui

internal object SubjectResolverNull : (String) -> String? { override fun invoke(s: String): String? = null }
