/*
 * Turns a per-item contentType lambda into a per-index one that reads items[index].
 */
package fi.belsanor.ui

fun <T> adminWifiContentTypeSelector(contentType: (T) -> Any?, items: List<T>) = object : (Int) -> Any? {
    override fun invoke(index: Int): Any? { return contentType(items[index]) }
}
