/*
 * Content-type function that returns null for every item, whatever it is.
 */
package fi.belsanor.ui

object AdminUsersDefaultContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
