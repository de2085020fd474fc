package fi.belsanor.ui

// Maps an item index to the content type of the item at that index.
class ItemContentTypeLambda(
    @JvmField val contentType: Function1<Any, Any?>,
    @JvmField val items: List<Any>,
) : Function1<Int, Any?> {
    /**
     * The item is looked up on each call, and an index outside items throws
     * IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
