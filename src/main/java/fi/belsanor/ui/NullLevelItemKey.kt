/*
 * A key function that ignores its item and always returns null.
 */
package fi.belsanor.ui

internal object NullLevelItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
