/*
 * Maps a list index to the content type computed for that index's item.
 */
package fi.belsanor.ui

class ItemTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(i: Int): Any? = contentType(items[i])
}
