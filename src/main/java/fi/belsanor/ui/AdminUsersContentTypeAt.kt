/*
 * Turns a per-item content-type function into a lookup by list index; an index outside items
 * throws.
 */
package fi.belsanor.ui

class AdminUsersContentTypeAt(val contentType: Function1<Any?, Any?>, val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
