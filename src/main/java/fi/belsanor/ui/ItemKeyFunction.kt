/*
 * Maps an index to key(items[index]); out-of-range indexes throw.
 */
package fi.belsanor.ui

private class ItemKeyFunction(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = key(items[index])
}
