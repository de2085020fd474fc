/*
 * Turns a per-item key lambda into a per-index one that reads items[index].
 */
package fi.belsanor.ui

fun <T> adminWifiKeySelector(key: (T) -> Any, items: List<T>) = object : (Int) -> Any {
    override fun invoke(index: Int): Any { return key(items[index]) }
}
