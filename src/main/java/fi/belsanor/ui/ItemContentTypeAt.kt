package fi.belsanor.ui

// Maps a list index to the content type of the item at that index.
class ItemContentTypeAt<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * An out-of-range index throws before contentType runs; null results pass through.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
