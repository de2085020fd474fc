package fi.belsanor.ui

// Default content type for list items: every item gets no content type.
object NoItemKey : (Any?) -> Any? {
    /**
     * Ignores its argument, so every item, null included, gets null.
     */
    override fun invoke(item: Any?): Any? = null
}
