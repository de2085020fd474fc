/*
 * Resolver that ignores its string argument and always returns null.
 */
package fi.belsanor.ui

internal object ClassInfoSheetSubjectColorResolverNull : (String) -> Nothing? {
    override operator fun invoke(it: String): Nothing? = null
}
