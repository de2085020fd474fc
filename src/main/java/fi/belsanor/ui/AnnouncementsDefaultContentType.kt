package fi.belsanor.ui

// Default content type for announcement list items
object AnnouncementsDefaultContentType : Function1<Any?, Nothing?> {
    /**
     * Returns null for every item, so all items share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
