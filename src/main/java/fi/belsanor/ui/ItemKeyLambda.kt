package fi.belsanor.ui

// Maps an item index to the key of the item at that index.
class ItemKeyLambda(
    @JvmField val key: Function1<Any, Any>,
    @JvmField val items: List<Any>,
) : Function1<Int, Any> {
    /**
     * index must be within items, or items[index] throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
