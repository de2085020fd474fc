/*
 * Content-type function that returns null for every item it is given.
 */
package fi.belsanor.ui

object NullContentType : (Any?) -> Any? {

    override fun invoke(item: Any?): Nothing? = null
}
