package fi.belsanor.ui

class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any? {

    /**
     * An index outside items throws; otherwise returns that item's key.
     */
    override fun invoke(i: Int): Any = key(items[i])
}
