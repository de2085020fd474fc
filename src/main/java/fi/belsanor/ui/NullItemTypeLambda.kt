package fi.belsanor.ui

// Default content type for list items: none.
object NullItemTypeLambda : Function1<Any?, Any?> {
    /**
     * A null type puts every item in one content type, so any slot can be reused.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
