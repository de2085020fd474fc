/*
 * Looks up list content types by index, with a content-type function that always yields null.
 */
package fi.belsanor.ui

/** Content type of every source-filter chip: none. */
internal object NullSourceItemContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}

internal class SourceItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Indexing throws if i is outside items.
     */
    override fun invoke(i: Int): Any? = contentType(items[i])
}
