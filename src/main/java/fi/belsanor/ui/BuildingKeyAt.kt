/*
 * Maps a list index to the key of the item stored there.
 */
package fi.belsanor.ui

class BuildingKeyAt<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {

    override fun invoke(i: Int): Any = key(items[i])
}
