/*
 * A function object that ignores its code and returns null.
 */
package fi.belsanor.ui

internal object ClassInfoSheetIgnore : (String) -> Nothing? {
    override fun invoke(code: String): Nothing? = null
}
