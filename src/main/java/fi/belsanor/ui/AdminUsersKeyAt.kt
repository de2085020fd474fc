/*
 * Turns a per-item key function into a lookup by list index.
 */
package fi.belsanor.ui

class AdminUsersKeyAt<T>(val key: (T) -> Any, val items: List<T>) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
