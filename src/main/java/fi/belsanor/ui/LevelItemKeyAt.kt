/*
 * Maps a list index to the key of the item at that index.
 */
package fi.belsanor.ui

internal class LevelItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = key(items[i])
}
