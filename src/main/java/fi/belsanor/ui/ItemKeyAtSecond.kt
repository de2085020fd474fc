package fi.belsanor.ui

class ItemKeyAtSecond(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any? {

    /**
     * Same as ItemKeyAt: key of items[i], throws when out of range.
     */
    override fun invoke(i: Int): Any = key(items[i])
}
